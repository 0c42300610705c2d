/*
 * Helpers for share data received from JavaScript: wxShareParse reads a JSON object into a
 * WxShareBean, getShareDesc and makeLink then adjust its description and link in place, and the
 * two jSONArrayToList overloads turn JSON arrays into string lists. The string "undefined", which
 * JavaScript produces when an undefined value is turned into text, is treated like a missing value
 * in getShareDesc and isJSExist. The parsing methods catch and print failures and return a value
 * instead of throwing.
 */
package com.brabenor.wpt.wptnative.model;

import android.text.TextUtils;

import com.brabenor.wpt.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsJsonParse {


    /**
     * 分享描述处理
     * qDesc 为空或为 undefined 时改用 summary，两者都没有则置为空串
     */
    public static void getShareDesc(WxShareBean shareBean) {
        String qDesc = shareBean.getqDesc();
        String summary = shareBean.getSummary();

        // Fallback order: a usable qDesc is kept, otherwise summary is used, otherwise the empty
        // string. For example, qDesc "undefined" with summary "Spring sale" gives qDesc "Spring
        // sale", and both blank gives "". The blank check runs first, so equals is never called on
        // null.
        if (CommonUtils.isBlank(qDesc) || qDesc.equals("undefined")) {
            if (CommonUtils.isBlank(summary) || summary.equals("undefined")) {
                shareBean.setqDesc("");
            } else {
                shareBean.setqDesc(summary);
            }
        } else {
            shareBean.setqDesc(qDesc);
        }
    }

    /**
     * 拼接http
     */
    public static void makeLink(WxShareBean shareBean){
        String link = shareBean.getLink();
        // Blank or null links are left untouched, because setLink is called only when there is a
        // link.
        if(!CommonUtils.isBlank(shareBean.getLink())){
            if (!link.contains("http")) {
                link = "http:" + link;
            }
            shareBean.setLink(link);
        }
    }
    /**
     * 分享解析
     * 从json转实体
     */
    public static WxShareBean wxShareParse(String data) {
        WxShareBean shareBean = new WxShareBean();
        try {
            // All values are read before any setter runs, so an exception from parsing leaves the
            // returned bean with its defaults rather than half filled.
            JSONObject object = new JSONObject(data);

            String title = CommonUtils.getStringSafe(object, "title");
            String desc = CommonUtils.getStringSafe(object, "desc");
            String link = CommonUtils.getStringSafe(object, "link");
            String imgUrl = CommonUtils.getStringSafe(object, "imgUrl");
            String timeline = CommonUtils.getStringSafe(object, "timeline");
            String summary = CommonUtils.getStringSafe(object, "summary");
            String qLink = CommonUtils.getStringSafe(object, "qLink");
            String qDesc = CommonUtils.getStringSafe(object, "qDesc");
            String wbDesc = CommonUtils.getStringSafe(object, "wbDesc");
            JSONArray pics = CommonUtils.getJSONArraySafe(object, "pics");
            // A missing pics array still yields a non-null list, since jSONArrayToList returns an
            // empty list for null.
            List<String> picsList = jSONArrayToList(pics);
            String messageLink = CommonUtils.getStringSafe(object, "messageLink");
            String timelineLink = CommonUtils.getStringSafe(object, "timelineLink");
            String qqLink = CommonUtils.getStringSafe(object, "qqLink");
            String qqZoneLink = CommonUtils.getStringSafe(object, "qqZoneLink");
            String weiboLink = CommonUtils.getStringSafe(object, "weiboLink");
            String open = CommonUtils.getStringSafe(object, "open");
            int inviteNum = CommonUtils.getIntSafe(object, "inviteNum");

            shareBean.setTitle(title);
            shareBean.setDesc(desc);
            shareBean.setLink(link);
            shareBean.setImgUrl(imgUrl);
            shareBean.setTimeline(timeline);
            shareBean.setSummary(summary);
            shareBean.setqLink(qLink);
            shareBean.setqDesc(qDesc);
            shareBean.setWbDesc(wbDesc);
            shareBean.setPics(picsList);
            shareBean.setMessageLink(messageLink);
            shareBean.setTimelineLink(timelineLink);
            shareBean.setQqLink(qqLink);
            shareBean.setQqZoneLink(qqZoneLink);
            shareBean.setWeiboLink(weiboLink);
            shareBean.setOpen(open);
            shareBean.setInviteNum(inviteNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareBean;
    }


    /**
     * 判断js传来的值是否存在（非空且不为 undefined）
     */
    public static boolean isJSExist(String key) {
        // TextUtils.isEmpty checks only for null and length zero, so a string of spaces counts as
        // existing here.
        if (TextUtils.isEmpty(key) || key.equals("undefined")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * JSONArray转list
     */
    public static List<String> jSONArrayToList(JSONArray jsonArray) {
        List<String> list = new ArrayList<>();
        if (jsonArray != null) {
            try {
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getString returns non-string elements as text; if it throws partway, the
                        // elements added so far are still returned.
                        list.add(jsonArray.getString(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * JSON数组字符串转list
     */
    public static List<String> jSONArrayToList(String arryJson) {
        List<String> strsList = new ArrayList<>();
        try {
            // Malformed input lands in the catch, and the method returns an empty list.
            JSONArray jsonArray = new JSONArray(arryJson);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    strsList.add(jsonArray.getString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strsList;
    }


}
