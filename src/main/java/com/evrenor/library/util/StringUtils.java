/*
 * String helpers: a time-zone offset in seconds, file extension parsing, a lowercase hex MD5
 * digest, and HTML-to-plain-text conversion. Apart from md5's empty-string result on error, the
 * helpers hand back their input unchanged when they cannot work on it.
 */
package com.evrenor.library.util;

import android.text.Html;
import android.text.Spanned;

import java.security.MessageDigest;
import java.util.Date;

public class StringUtils {


    public static long getTimeZoneOffset() {
        Date currentDate = new Date();
        // getTimezoneOffset gives the minutes to add to local time to reach UTC, −480 for a zone 8
        // hours east. A device at UTC therefore gives (480+0)*60 = 28800, and one 8 hours east
        // gives 0.
        return (480 + currentDate.getTimezoneOffset()) * 60;
    }

    /**
     * 获取上传后缀名
     *
     * @param fileName
     */
    public static String getFileExtension(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            int i = fileName.lastIndexOf('.');

            // Needs a dot that is not the last character: "a.jpg" gives "jpg", while "a." and
            // "noext" come back unchanged, as do null and empty input.
            if (i > -1 && i < fileName.length() - 1) {
                fileName = fileName.substring(i + 1);
            }
        }
        return fileName;
    }

    /**
     * MD5
     *
     * @param string
     * @return 十六进制摘要，出错时为空字符串
     */
    public static String md5(String string) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(string.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(2 * digest.length);
            for (byte b : digest) {
                // Pads bytes below 0x10 with a leading zero so each byte adds exactly two
                // characters. The 16-byte digest becomes 32 characters.
                if ((b & 0xff) < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(b & 0xff));
            }
            result = sb.toString();
        } catch (Exception e) {
            // Any failure, including a NullPointerException from null input, leaves result as the
            // empty string.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 去除文章中的html
     *
     * @param content
     * @return 纯文本
     */
    public static String stripHtml(String content) {
        try {
            // If fromHtml throws, the original content is returned unchanged.
            Spanned span = Html.fromHtml(content);
            content = span.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return content;
    }

}
