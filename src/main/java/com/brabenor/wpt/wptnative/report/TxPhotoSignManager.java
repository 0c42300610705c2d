package com.brabenor.wpt.wptnative.report;

import com.blankj.utilcode.util.ObjectUtils;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.wptnative.model.TxPhotoSignModel;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;

/**
 * 腾讯云 图片验签 工具
 */

public class TxPhotoSignManager {
    private static TxPhotoSignManager instance;

    private TxPhotoSignModel.DataBean cachedData;
    public static TxPhotoSignManager getInstance() {
        if (instance == null) {
            instance = new TxPhotoSignManager();
        }
        return instance;
    }

    /**
     * 请求验签
     *
     * @param callback the callback
     */
    public void requestSign(final SignCallback callback) {
        WPTHttpManager.getInstance().get(AppConfig.apiUrl + "/app/v1.0/sign/t-image", null, TxPhotoSignModel.class, new WPTHttpManager.HttpCallback() {
            @Override public void onHttpResponse(HttpResponse response) throws Exception {
                if (response.getCode() == 0) {
                    TxPhotoSignModel txPhotoSignModel = (TxPhotoSignModel) response.getData();
                    if (txPhotoSignModel == null || txPhotoSignModel.getData() == null || !ObjectUtils.isNotEmpty(txPhotoSignModel.getData().getAuthorization())) {
                        if (callback != null) {
                            callback.onSignResult(null);
                        }
                    } else {
                        cachedData = txPhotoSignModel.getData();
                        if (callback != null) {
                            callback.onSignResult(txPhotoSignModel.getData());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onSignResult(null);
                    }
                }
            }
        }, true, false);
    }

    /**
     * Obtain sign.
     *
     * 验证签名逻辑--》如果获取到过sign 则取sign。否则就去请求sign
     *
     * @param callback the callback
     */
    public void obtainSign(final SignCallback callback) {
        if (cachedData != null) {
            if (callback != null) {
                callback.onSignResult(cachedData);
            }
        } else {
            requestSign(callback);
        }
    }

    /**
     * The interface Sign callback.
     */
    public interface SignCallback {
        /**
         * On sign result.
         *
         * @param data the data
         */
        void onSignResult(TxPhotoSignModel.DataBean data);
    }
}
