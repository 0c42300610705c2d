/*
 * Static helpers for an Android app. They show level icons and counts on views; format durations,
 * elapsed times and numbers; edit share links and query strings; make random ids and file names;
 * scale and stack bitmaps; read JSON fields with fallbacks; and look up package, device, channel
 * and installed-app details. The only shared state is the constant icon table used by
 * setLevelIcon. getQueryParams and getQueryBundle both parse the result of getQueryString. Many
 * methods catch exceptions and return a default such as an empty string, 0 or null instead of
 * throwing.
 */
package com.brabenor.wpt.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.channel.reader.util.ChannelReader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sina.weibo.sdk.WbSdk;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.wptnative.base.BaseShareActivity;
import com.brabenor.wpt.wptnative.model.HtmlBean;
import com.evrenor.library.XApp;
import com.evrenor.library.util.ImageLoadUtils;
import com.evrenor.library.image.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtils {
    /**
     * Icon resources for levels 1 through 15 in ascending order; level n maps to index n - 1, so
     * the table length is also the highest level that has its own icon.
     */
    private static int[] levelIconIds = {
            R.mipmap.v1,
            R.mipmap.v2,
            R.mipmap.v3,
            R.mipmap.v4,
            R.mipmap.v5,
            R.mipmap.v6,
            R.mipmap.v7,
            R.mipmap.v8,
            R.mipmap.v9,
            R.mipmap.v10,
            R.mipmap.v11,
            R.mipmap.v12,
            R.mipmap.v13,
            R.mipmap.v14,
            R.mipmap.v15,
    };

    /**
     *  设置level图标
     * @param levelIconView
     * @param level
     * @param showZeroLevelIcon 是否显示0级图标
     */
    public static void setLevelIcon(ImageView levelIconView, int level, boolean showZeroLevelIcon) {
        // Levels below 1 use the first icon only when showZeroLevelIcon is set; otherwise the view
        // is hidden.
        if(level < 1){
            if(showZeroLevelIcon) {
                levelIconView.setVisibility(View.VISIBLE);
                levelIconView.setImageResource(levelIconIds[0]);
            }else{
                levelIconView.setVisibility(View.GONE);
            }
        } else if(level > levelIconIds.length){
            if(showZeroLevelIcon) {
                levelIconView.setVisibility(View.VISIBLE);
                levelIconView.setImageResource(levelIconIds[levelIconIds.length - 1]);
            }else {
                levelIconView.setVisibility(View.GONE);
            }
        }else {
            levelIconView.setVisibility(View.VISIBLE);
            // In range, level 3 picks levelIconIds[2].
            levelIconView.setImageResource(levelIconIds[level - 1]);
        }
    }
    /**
     *  设置level图标
     * @param levelIconView
     * @param level
     */
    public static void setLevelIcon(ImageView levelIconView, int level) {
        // With the flag false, both level 0 and levels above the table hide the view.
        setLevelIcon(levelIconView, level, false);
    }

    public static void setCountText(TextView textView, long num, int showZeroCount) {
        try {
            String countText = "";
            if (num > 0) {
                countText = "";
            } else if (showZeroCount > 0) {
                countText = "";
            }

            // Visibility follows countText: an empty value hides the view, and any other value is
            // shown. Exceptions thrown by the view are swallowed.
            if(ObjectUtils.isEmpty(countText)){
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(countText);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Pads 0 through 9 to two digits (7 gives "07") and caps anything above 99 at "99", so a clock
     * field never grows beyond two characters.
     */
    private static String padTwoDigits(int hourOrMinuteOrSecond) {
        String result = "";
        if (hourOrMinuteOrSecond < 10) {
            result = "0" + hourOrMinuteOrSecond;
        } else if (hourOrMinuteOrSecond > 99) {
            result = "99";
        } else {
            result = "" + hourOrMinuteOrSecond;
        }
        return result;
    }

    public static String formatDuration(int seconds) {
        String durationText = "";
        // Zero or negative durations produce an empty string rather than "00:00:00".
        if (seconds <= 0){
            return durationText;
        }
        try {
            int hour = 0, minute = 0, second = 0;
            // Seconds split into whole minutes and a remainder, then minutes into hours and a
            // remainder. For 3725: minute 62, second 5, hour 1, minute 2, giving "01:02:05". Hours
            // above 99 show as "99".
            minute = seconds >= 60 ? seconds / 60 : 0;
            second = seconds % 60;
            hour = minute >= 60 ? minute / 60 : 0;
            minute = minute % 60;

            durationText = padTwoDigits(hour) + ":" + padTwoDigits(minute) +
                    ":" + padTwoDigits(second);

        }catch (Exception e){
            e.printStackTrace();
        }

        return durationText;
    }

    /**
     * 根据时间差返回对应的文字，超过三天返回空字符串
     * @param second 现在和之前的时间差(秒)
     * @return String
     */
    public static String formatTimeAgo(long second){
        // Integer division already floors, so Math.floor has no effect. The result is a bare count
        // with no unit: 7200 gives "2" (hours) and 900 gives "15" (minutes). Bounds use strict
        // ">", so exactly 86400 falls into the hours branch ("24"), and 600 or less, including
        // negative values, gives "刚刚".
        return second > (3 * 24 * 3600) ? "" :
                       second > (24 * 3600) ? (int) Math.floor(second / (24 * 3600)) + "" :
                       second > (3600) ? (int) Math.floor(second / (3600)) + "" :
                       second > (10 * 60) ? (int) Math.floor(second / (60)) + "" : "刚刚";
    }

    /**
     * 获取asset中得资源文件内容
     * @param context
     * @param fileName
     * @return
     */
    public static String readAssetFile(Context context, String fileName) {
        String assetStr = "";
        try {
            AssetManager am = context.getResources().getAssets();
            // Lines are joined with no separator, so line breaks in the asset are lost. Any
            // failure, such as a missing file, yields an empty string.
            BufferedReader br = new BufferedReader(new InputStreamReader(am.open(fileName)));
            String line = null;
            while ((line = br.readLine()) != null) {
                assetStr += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            assetStr = "";
        }

        return assetStr;
    }

    /**
     * 分享url信息加上模板内容
     * @param htmlBean
     * @param position
     * @param shareUrl
     * @return
     */
    public static String appendShareTemplate(HtmlBean htmlBean, int position, String shareUrl) {

        // With a null htmlBean, shareUrl is returned unchanged. Otherwise it is always replaced by
        // the bean's share link, or by an empty string when that link is empty.
        if (htmlBean != null) {

            String url = htmlBean.getShare().getLink();
            if (ObjectUtils.isNotEmpty(url)) {
                // position must be a valid index into BaseShareActivity.shareKeyArr, and the
                // out-of-bounds exception is not caught here. A key outside the five cases leaves
                // the link without a template parameter.
                switch (BaseShareActivity.shareKeyArr[position]) {
                    case "wechat":
                        url += "&r=shareTemplate_" + htmlBean.getShare().getTitleTemplate();
                        break;
                    case "friends":
                        url += "&r=shareTemplate_" + htmlBean.getShare().getTimelineTemplate();
                        break;
                    case "weibo":
                        url += "&r=shareTemplate_" + htmlBean.getShare().getWbDescTemplate();
                        break;
                    case "qq":
                        url += "&r=shareTemplate_" + htmlBean.getShare().getQqTemplate();
                        break;
                    case "qzone":
                        url += "&r=shareTemplate_" + htmlBean.getShare().getQqZoneTemplate();
                        break;
                }
            } else {
                url = "";
            }
            shareUrl = url;
        }
        return shareUrl;
    }

    /**
     * url是否为空
     * @param url
     * @return
     */
    public static boolean isBlank(String url) {
        // Null, empty and whitespace-only strings all count as blank.
        return (url == null || url.length() == 0 || url.trim().length() == 0);
    }

    /**
     * 添加分析参数
     * @param shareUrl
     * @param shareType
     * @return
     */
    public static String appendFromParam(String shareUrl,int shareType ){
        // shareType 0 tags the link for qq, 1 for qzone and 2 for weibo; any other value returns
        // it unchanged. A "?" anywhere in the URL selects "&" as the joiner: "a.com/x" with type 2
        // becomes "a.com/x?from=weibo".
        if(!isBlank(shareUrl)){
            if (shareType == 0) {
                if(shareUrl.contains("?")){
                    shareUrl += "&from=qq";
                }else{
                    shareUrl += "?from=qq";
                }
            } else if (shareType == 1) {
                if(shareUrl.contains("?")){
                    shareUrl += "&from=qzone";
                }else{
                    shareUrl += "?from=qzone";
                }
            } else if (shareType == 2) {
                if(shareUrl.contains("?")){
                    shareUrl += "&from=weibo";
                }else{
                    shareUrl += "?from=weibo";
                }
            }
        }

        return shareUrl;
    }


    public static String replaceQueryParam(String url, String key, String value){
        if(!ObjectUtils.isEmpty(url)){
            try{
                // Without a "?", indexOf returns -1, so the whole URL is scanned as if it were the
                // query.
                String frontUrl = url.substring(url.indexOf("?") + 1);
                String[] kvList = frontUrl.split("&");

                String orgValue;
                for(String kv : kvList){
                    // Only the first pair whose text starts with "key=" is used, so key "id" does
                    // not match "uid=3". The replacement on the next lines, however, rewrites
                    // every occurrence of the old "key=value" text anywhere in the URL. For
                    // "a?id=3&b=4" with key id and value 9, the result is "a?id=9&b=4".
                    if(kv.startsWith(key + "=")){
                        orgValue = kv.replace(key + "=", "");
                        url = url.replace(key + "=" + orgValue, key + "=" + value);
                        break;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return url;
    }

    public static int dipToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // The cast truncates toward zero: 10dp at density 2.75 is 27.5 and becomes 27.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public static void loadRoundedImage(Context context, String url, RoundedImageView roundedImageView, int width, int height){
        try {
                // An empty url skips the size parsing and goes straight to the default load with
                // 5dp corners.
                if (ObjectUtils.isEmpty(url)){
                    roundedImageView.setCornerRadius(ConvertUtils.dp2px(5));
                    ImageLoadUtils.loadImage(context, url, roundedImageView, width, height);
                    return;
                }

                //original_width
                String originalWidth = url.substring(url.lastIndexOf("") + 2, url.lastIndexOf(""));
                String originalHeight = url.substring(url.lastIndexOf("") + 1, url.lastIndexOf(""));
                // ratio is the original height divided by the original width, both parsed from the
                // url. If they cannot be parsed, the catch block falls back to the default rounded
                // load.
                float ratio = Float.valueOf(originalHeight) / Float.valueOf(originalWidth);
                if(ratio < 1){
                    url = url.replace("", "");
                }
                // Images at least 2.3 times taller than wide, or at least twice as wide as tall,
                // are fitted whole with square corners and a grey placeholder. All others are
                // cropped to fill with 5dp corners.
                if(ratio >= 2.3 || ratio <= 0.5){//过宽或过高的图
                    roundedImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    roundedImageView.setCornerRadius(ConvertUtils.dp2px(0));
                    ImageLoader.with(context).resize(width + 10, height).placeholder(R.color.color_eeeeee).centerInside().load(url).into(roundedImageView);
                }else {
                    roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    roundedImageView.setCornerRadius(ConvertUtils.dp2px(5));
                    ImageLoadUtils.loadImage(context, url, roundedImageView, width, height);
                }
        }catch (Exception e){
            roundedImageView.setCornerRadius(ConvertUtils.dp2px(5));
            ImageLoadUtils.loadImage(context, url, roundedImageView, width, height);
            e.printStackTrace();
        }
    }

    public static Boolean isValidValue(String str){
        // The comparison happens after trimming: null, blank text, the literal "null" and "0" are
        // all invalid. The boxed Boolean it returns is never null.
        if(str == null || str.trim().equals("null") || str.trim().equals("") || str.trim().equals("0")){
            return false;
        }else{
            return true;
        }
    }

    public static int getScreenWidth(Activity context){
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the metrics of the activity window's default display, so the Activity must already
        // be attached to a window manager.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity context){
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static boolean isEmptyString(String input){
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(input);
        return m.matches();
    }

    public static boolean isEmptyOrUndefined(String str) {
        // "undefined" matches in any case, so "Undefined" also counts as empty.
        return TextUtils.isEmpty(str) || str.equalsIgnoreCase("undefined");
    }

    public static boolean isEmptyInput(String input){
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(input);
        return m.matches();
    }

    public static boolean isBlankText(String input){
        if(input == null || input.equals("")){
            return false;
        }

        if(Pattern.matches("" ,input)){
            return true;
        }else{
            return false;
        }
    }

    public static boolean matchesRegex(String ss,String regex){
        // matches() requires the whole string to fit the pattern, and the pattern is compiled anew
        // on every call.
        return Pattern.compile(regex).matcher(ss).matches();
    }

    public static boolean startsWithDigit(String str){
        String pattern ="[0-9]*";
        // Tests only the first character; an empty string throws StringIndexOutOfBoundsException
        // and null throws NullPointerException.
        return Pattern.compile(pattern).matcher(""+str.charAt(0)).matches();
    }

    /**
     * 截取 pairString拆分 后的两个key-value对
     * 返回值若为空则说明 原字符串未匹配 ：匹配符  ，并且也无法进行截取
     * @param pairText
     * @param pairString
     * @return
     */
    public static List<String> splitPair(String pairText, String pairString){
        List<String> keyValues = new ArrayList<>();
        if(!TextUtils.isEmpty(pairText)){
            // pairString is a regular expression, so characters such as "." or "|" need escaping.
            // Only the first two pieces are kept: "a:b:c" split on ":" gives [a, b]. Because split
            // drops trailing empty pieces, "a:" gives an empty list.
            String[] pair = pairText.split(pairString);
            if(pair.length > 1){
                keyValues.add(pair[0]);
                keyValues.add(pair[1]);
            }
        }

        return keyValues;
    }

    public static boolean isSameDay(long d1, long d2){
        try{
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Both instants are formatted as calendar dates in the default time zone, so two times
            // only minutes apart can differ if they straddle local midnight.
            if(TimeUtils.millis2String(d1, format).equals(TimeUtils.millis2String(d2, format))){
                return true;
            }else{
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取指定字符串在split字符下标
     * @param org
     * @param split
     * @return
     */
    public static int indexInList(String org, String split){
        // split is a comma-separated list, and entries are compared after trimming: org " b" in
        // "a, b,c" gives 1. A miss and any exception also return 0, which cannot be told apart
        // from a match at index 0.
        try{
            String[] items = split.split(",");
            for(int i = 0, count = items.length; i < count; i++){
                String item = items[i];
                if(org.trim().equals(item.trim())){
                    return i;
                }
            }
        }catch (Exception e){
            return 0;
        }

        return 0;

    }

    public static String generateRequestId(){
        long time = System.currentTimeMillis();
        // Four random groups of 8, 4, 4 and 4 characters, then the millisecond clock with its
        // leading digit removed, so a 13-digit value contributes its last 12 digits.
        return "" + randomMixedString(8) + "-" + randomMixedString(4) + "-" + randomMixedString(4) + "-" + randomMixedString(4) + "-" + (time + "").substring(1);
    }

    public static String randomMixedString(int length){
        StringBuilder builder = new StringBuilder();
        Random chFlag = new Random();
        Random num = new Random();
        for(int i = 0; i < length; i++){
            // Each position is a digit or a lowercase letter with equal odds. 97 is ASCII 'a', so
            // nextInt(26) + 97 spans 'a' to 'z'.
            switch (chFlag.nextInt(2)){
                case 0:
                    builder.append(num.nextInt(10));
                    break;
                case 1:
                    int value = num.nextInt(26) + 97;
                    builder.append((char) value);
                    break;
            }
        }

        return builder.toString();
    }

    public static String formatBadgeCount(int count){
        String countStr;
        // Counts above 99 collapse to "99+"; zero and negative counts are printed as they are.
        if(count > 99){
            countStr = "99+";
        }else{
            countStr = "" + count;
        }

        return countStr;
    }

    public static String firstNotEmpty(String... strings){
        for(int i = 0; i < strings.length; i++){
            // Skips null, empty and "undefined" entries. If every argument is skipped, or none are
            // given, the result is an empty string.
            if(!isEmptyOrUndefined(strings[i])){
                return strings[i];
            }
        }

        return "";
    }

    public static void hideKeyboard(Context context){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        // Hiding needs a focused view with a live window token.
        if(imm.isActive() && ((Activity)context).getCurrentFocus() != null){
            if (((Activity)context).getCurrentFocus().getWindowToken()!=null) {
                imm.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getUrlEncodedModel(){
        String model = "";
        try{
            // The model name is percent-encoded as UTF-8, and spaces become "+". On failure an
            // empty string is returned.
            model = URLEncoder.encode(DeviceUtils.getModel(), "UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }

        return model;
    }

    public static String readProcessCmdline(int pid) {
        BufferedReader cmdlineReader = null;
        try {
            // The kernel stores the process arguments NUL-separated in this file. readLine
            // normally returns all of it, and trim() strips the trailing NUL characters because
            // they fall below U+0020. Any Throwable gives null, and the reader is closed in every
            // case.
            cmdlineReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String procName = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(procName))
                procName = procName.trim();
            return procName;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static int getIntSafe(JSONObject j, String key){
        int retInt = 0;
        try {
            // A missing key or a value that cannot be read as an int both yield 0.
            retInt = j.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retInt;
    }


    /**
     * 获取url中指定参数的值
     *
     * @return
     */
    public static String getQueryParam(String url, String key) {
        String value = "" ;
        if(!ObjectUtils.isEmpty(url)){
            try{
                // Uses the same prefix matching as replaceQueryParam and returns an empty string
                // when the key is absent. No URL-decoding is done: "x?a=1&b=2" with key b gives
                // "2".
                String frontUrl = url.substring(url.indexOf("?") + 1);
                String[] kvList = frontUrl.split("&");

                for(String kv : kvList){
                    if(kv.startsWith(key + "=")){
                        value = kv.replace(key + "=", "");
                        break;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return value;
    }


    public static Bitmap zoomBitmap(Context context, Bitmap source, int maxW) {

        Bitmap bitmap = null;
        if(source != null){
            try{
                // maxW of 0 means "fit the screen width".
                if (maxW == 0) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    maxW = context.getResources().getDisplayMetrics().widthPixels;
                }

                Matrix matrix = new Matrix();
                int width = source.getWidth();
                int height = source.getHeight();
                Log.e("zoomImgBitmap", "bagin W:" + width + "" + height);
                // A source narrower than maxW is returned as the same instance, not a copy.
                // Otherwise it is scaled evenly: width 1080 with maxW 720 uses scale 0.667 on both
                // axes. Equal widths scale by 1 and produce a new bitmap. Null input or any
                // failure yields null.
                if (maxW > width) {
                    bitmap = source;
                } else {
                    float scale = (float) maxW / width;
                    matrix.postScale(scale, scale);
                    bitmap = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
                    Log.e("zoomImgBitmap", "after W:" + bitmap.getWidth() + "" + bitmap.getHeight());
                }
            }catch (Exception e){
                e.printStackTrace();
                bitmap = null;
            }
        }

        return bitmap;
    }


    public static Bitmap mergeBitmapVertically(Bitmap topBitmap, Bitmap bottomBitmap) {
        // The result is as wide as the wider input and as tall as both combined: 100x50 over 80x30
        // gives 100x80. The narrower image is left-aligned, and the rest of its row stays
        // transparent. The inputs are not recycled.
        int w = Math.max(topBitmap.getWidth(), bottomBitmap.getWidth());
        int h = topBitmap.getHeight() + bottomBitmap.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(topBitmap, 0, 0, null);
        canvas.drawBitmap(bottomBitmap, 0, topBitmap.getHeight(), null);

        return bitmap;
    }


    public static String generateFileName(){
        SimpleDateFormat format = new SimpleDateFormat("");
        long time = System.currentTimeMillis();
        // A formatted current time, an underscore and ten random characters from randomString.
        return format.format(new Date(time)) + "_" + randomString(10);
    }

    public static String randomString(int length){
        // Each of the 36 lowercase letters and digits is equally likely at each position.
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < length; i++){
            int number = random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    public static boolean isWeixinInstalled(){
        // Delegates to the WeChat API object held by the application instance.
        return MyApp.getInstance().getWxApi().isWXAppInstalled();
    }

    public static boolean isWeiboInstalled(Context context){
        return WbSdk.isWbInstall(context);
    }

    public static boolean isQqInstalled(Context context){
        // Scans every installed package for an exact package-name match.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if(packageInfos != null){
            for(int i = 0; i < packageInfos.size(); i++){
                if(packageInfos.get(i).packageName.equals("com.tencent.mobileqq")){
                    return true;
                }
            }
        }

        return false;
    }


    public static String getUrlWithoutQuery(String url){
        String str = null;
        try{
            if(!TextUtils.isEmpty(url)){
                // Keeps the trimmed text before the first "?": "a/b?x=1" gives "a/b" and "?x=1"
                // gives an empty string. Empty or null input returns null.
                str = url.trim().split("[?]")[0];
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return str;
    }

    /**
     * 获取url中?后面的参数部分，没有则返回null
     * @param url
     * @return
     */
    public static String getQueryString(String url){
        String query = null;
        if(!TextUtils.isEmpty(url)){
            String trimmedUrl = url.trim();
            // Only the segment between the first and second "?" is returned: "a?b=1?c=2" gives
            // "b=1". A URL ending in "?" gives null, because split drops the trailing empty piece.
            String[] parts = trimmedUrl.split("[?]");
            if(trimmedUrl.length() > 1 && parts.length > 1 && parts[1] != null){
                query = parts[1];
            }
        }

        return query;
    }

    public static Map<String, String> getQueryParams(String url){
        Map<String, String> params = new HashMap<>();
        String query = getQueryString(url);
        if(query != null){
            String[] kvList = query.split("[&]");
            for(String kv : kvList){
                // Pairs with no "=" or an empty value are skipped. A value containing "=" is cut
                // at it ("k=a=b" stores "a"). Duplicate keys keep the last value. Nothing is
                // URL-decoded.
                String[] pair = kv.split("[=]");
                if(pair.length > 1){
                    params.put(pair[0], pair[1]);
                }
            }
        }

        return params;
    }

    public static Bundle getQueryBundle(String url){
        Bundle bundle = new Bundle();
        try{
            String query = getQueryString(url);
            if(query != null){
                String[] kvList = query.split("[&]");
                for(String kv : kvList){
                    // Parses the same way as getQueryParams, but stores each pair as a String
                    // extra; errors leave the pairs added so far in the bundle.
                    String[] pair = kv.split("[=]");
                    if(pair.length > 1){
                        bundle.putString(pair[0], pair[1]);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return bundle;
    }

    public static String generateTimestampName() {
        SimpleDateFormat format = new SimpleDateFormat("");
        long time = System.currentTimeMillis();
        // The five random characters follow the time directly, with no separator.
        return format.format(new Date(time)) + randomString(5);
    }

    public static String getFileExtension(String url) {
        String fileExtension = url;
        // Returns the text after the last "." anywhere in the input, so "x.png?v=1" gives
        // "png?v=1". If there is no dot, or the dot is the last character, the input comes back as
        // it is, including null.
        if ((null != url) && (url.length() > 0)) {
            int i = url.lastIndexOf('.');
            if ((i > -1) && (i < (url.length() - 1))) {
                fileExtension = url.substring(i + 1);
            }
        }

        return fileExtension;
    }

    public static String formatNumberWithComma(String numStr) {
        try {
            Double number = Double.valueOf(numStr);
            DecimalFormat decimalFormat = new DecimalFormat(",###");
            // 整数部分按千分位格式化，小数部分按原字符串拼接
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            String endStr = "";

            if (numStr.contains(".")) {
                endStr = numStr.substring(numStr.lastIndexOf("."), numStr.length());
            }
            numStr = decimalFormat.format(number) + endStr;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return numStr;
    }

    public static String formatThousands(int value){
        String str;
        try{
            // Groups by thousands: 1234567 gives "1,234,567".
            str = new DecimalFormat("#,###").format(value);
        }catch (Exception e){
            e.printStackTrace();
            str = value + "";
        }

        return str;
    }

    public static JSONObject getJSONObjectSafe(JSONObject j, String key){
        JSONObject retObj = null;
        try {
            // Null when the key is missing or its value is not a JSON object.
            retObj = j.getJSONObject(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retObj;
    }

    public static JSONArray getJSONArraySafe(JSONObject j, String key){
        JSONArray retArray = null;
        try {
            // Null when the key is missing or its value is not a JSON array.
            retArray = j.getJSONArray(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retArray;
    }

    public static String buildImageCacheKey(String imgLocalPath, String keyPrefix){
        SimpleDateFormat format = new SimpleDateFormat("");
        long time = System.currentTimeMillis();
        String timeStr = format.format(new Date(time));
        BitmapFactory.Options options = null;
        try {
            options = new BitmapFactory.Options();
            // Bounds-only decoding reads the image size without allocating pixels, and the
            // returned bitmap is null in this mode.
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(imgLocalPath, options);
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            int width = options.outWidth;
            int height = options.outHeight;
            // outWidth and outHeight stay at or below zero when the file cannot be decoded, so
            // such a key has no size suffix.
            if(width <= 0 || height <= 0){
                return timeStr + keyPrefix + "";
            }else{
                return timeStr + keyPrefix + "" + width + "" + height;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return  timeStr + keyPrefix + "";
    }

    public static String getChannel(){
        String channel = "";

        try {
            // Reads the packaged channel through the library application context; any failure
            // gives an empty string.
            channel =  ChannelReader.readChannel(XApp.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return channel;
    }

    public static String digestToHex(String key){
        String cacheKey;
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            byte[] bytes = digest.digest(key.getBytes("UTF-8"));
            // 把密文转换成十六进制的字符串形式
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte becomes exactly two lowercase hex digits: masking with 0xFF turns -1
                // into 255, giving "ff", and 0x0A is padded to "0a". Any failure gives an empty
                // string.
                if((b & 0xFF) < 0x10) sb.append("0");
                sb.append(Integer.toHexString(b & 0xFF));
            }
            cacheKey = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();

            cacheKey = "";
        }

        return cacheKey;
    }

    public static String getStringSafe(JSONObject j, String key){
        String retString = "";
        try {
            retString = j.getString(key).trim();
            // org.json returns the text "null" for a JSON null value, so after trimming it is
            // mapped to an empty string, as are missing keys.
            if (retString == null || retString.equals("null")) {
                retString = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retString;
    }

    public static void dialPhone(Context context, String phone){
        try{
            // ACTION_DIAL only opens the dialer with the number filled in and places no call.
            // Failures such as having no dialer app are swallowed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("" + phone);
            intent.setData(data);
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static File getExternalStorageDir(){

        // Wraps the external storage root path in a File; nothing is created or checked here.
        String extFileDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "";
        File extFileDir = new File(extFileDirPath);


        return extFileDir;
    }

}
