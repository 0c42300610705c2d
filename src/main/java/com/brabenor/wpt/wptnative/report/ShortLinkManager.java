/*
 * Resolves a short code found in the cached link into a url, image and description, and hands them
 * to a registered listener. Registering through setListener both stores the listener and starts
 * the lookup, so only one listener is kept and each registration can send a new request. The
 * request posts the code to the short-link endpoint. Only a code "0" response reaches the
 * listener, after CacheManager has been cleared.
 */
package com.brabenor.wpt.wptnative.report;

import android.text.TextUtils;

import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.util.CacheManager;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

// 此工具类使用缓存链接中的短链码获取链接、图片和描述

public class ShortLinkManager {

	/**
	 * Only the latest listener is kept; the response callback reads it when the request finishes.
	 */
	private ShortLinkListener listener;

	private ShortLinkManager() {
	}

	public static ShortLinkManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private void requestShortLink(String shortCode) {
		HashMap headerMap = WPTHttpManager
				.buildCommonHeaders();
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("code", shortCode);

		OkHttpUtils.post()
				.url(AppConfig.apiUrl + "/app/v1.0/shortlink/get-url")
				.params(params).headers(headerMap).build()
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject result = new JSONObject(response);
							// Non-zero codes, parse errors and network errors are dropped without
							// notifying the listener. Only this path clears the cache, so a failed
							// lookup leaves the cached link in place for a later setListener call.
							if (CommonUtils.getStringSafe(result, "code").equals("0")) {
								JSONObject data = CommonUtils.getJSONObjectSafe(result, "data");

								String url = CommonUtils.getStringSafe(data, "url");
								String img = CommonUtils.getStringSafe(data, "img");
								String desc = CommonUtils.getStringSafe(data, "desc");

								CacheManager.getInstance().clear();

								listener.onShortLinkReady(url, img, desc);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(okhttp3.Call call, Exception e,
							int id) {
						e.printStackTrace();
					}
				});
	}

	public void setListener(ShortLinkListener listener) {
		this.listener = listener;

		String link = CacheManager.getInstance().getLink();
		String shortCode = CacheManager.getInstance().parseShortCode(link);
		// A code is looked up only when it is exactly eight characters long. A seven-character or
		// empty code sends nothing, and the listener is never called.
		if (!TextUtils.isEmpty(shortCode) && shortCode.length() == 8) {
			requestShortLink(shortCode);
		}
	}

	private static class SingletonHolder {
		private static final ShortLinkManager INSTANCE = new ShortLinkManager();
	}

	public interface ShortLinkListener {

		void onShortLinkReady(String url, String img, String desc);
	}

}
