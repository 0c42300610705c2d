/*
 * Reads the first clipboard item as trimmed text, pulls a letters-and-digits short code out of it,
 * and can empty the clipboard afterwards. Callers use the single instance from getInstance:
 * getLink, then parseShortCode on its result, then clear so the same code is not picked up again.
 * Every clipboard access goes through getClipboard, which gives null while MyApp has no instance.
 * Clipboard failures are printed and turned into "" or a no-op, so none of these methods throws to
 * the caller.
 */
package com.brabenor.wpt.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.brabenor.wpt.base.MyApp;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 剪贴板短链缓存: 读出剪贴板中的链接, 取出其中的短链码, 用过后清空
 */
public class CacheManager {

    /** 剪贴板文字中的第一个 http(s) 链接 */
    private static final Pattern LINK_PATTERN = Pattern.compile("https?://[A-Za-z0-9\\-._~:/?#@!$&'()*+,;=%]+");
    /** 短链码只含字母和数字 */
    private static final Pattern CODE_PATTERN = Pattern.compile("[A-Za-z0-9]+");

    private CacheManager() {
    }

    /**
     * The holder class is loaded, and the instance built, on the first call; the JVM's class
     * initialization makes that happen once even across threads.
     */
    public static CacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 剪贴板中的文字, 没有时返回 ""
     */
    public String getLink() {
        try {
            ClipboardManager cm = getClipboard();
            if (cm == null || !cm.hasPrimaryClip()) {
                return "";
            }
            ClipData clip = cm.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0) {
                return "";
            }
            // coerceToText also turns a non-text item, such as a URI, into text, so any item type
            // yields a string here.
            CharSequence text = clip.getItemAt(0).coerceToText(MyApp.getInstance());
            return text == null ? "" : text.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 取短链码: 文字中有链接时取链接路径的最后一段 (如 https://host/s/Ab3dEf9h -> Ab3dEf9h),
     * 没有链接时取整段文字. 不是字母数字串时返回 "", 长度由调用方检查
     */
    public String parseShortCode(String link) {
        if (TextUtils.isEmpty(link)) {
            return "";
        }
        String code = link.trim();
        Matcher matcher = LINK_PATTERN.matcher(link);
        if (matcher.find()) {
            List<String> segments = Uri.parse(matcher.group()).getPathSegments();
            code = segments == null || segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        }
        // Text without a link must itself be the whole code: "Ab3dEf9h" passes, but "abc-123" or
        // any text with spaces returns "".
        return CODE_PATTERN.matcher(code).matches() ? code : "";
    }

    /**
     * 清空剪贴板, 同一条短链不会再次被识别
     */
    public void clear() {
        try {
            ClipboardManager cm = getClipboard();
            if (cm == null) {
                return;
            }
            // clearPrimaryClip exists from API 28. Older systems get an empty plain-text clip
            // instead, which getLink then reads back as "".
            if (Build.VERSION.SDK_INT >= 28) {
                cm.clearPrimaryClip();
            } else {
                cm.setPrimaryClip(ClipData.newPlainText("", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ClipboardManager getClipboard() {
        MyApp app = MyApp.getInstance();
        if (app == null) {
            return null;
        }
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static class SingletonHolder {
        private static final CacheManager INSTANCE = new CacheManager();
    }
}
