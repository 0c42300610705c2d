package com.evrenor.library.image;

import com.blankj.utilcode.util.LogUtils;

/**
 * 检查类
 */
public class ImageCheck {

    /**
     * 检查对象是否为空，tag 注释打印log
     *
     * @param tag 错误信息
     * @param o   验证对象
     * @return true 不为空， false 为空
     */
    public static boolean validateNotNull(String tag, final Object o) {
        // Logs the tag as an error under the fixed "ImageLoader" tag and reports false, so callers
        // can skip work on a missing object.
        if (o == null) {
            LogUtils.eTag("ImageLoader", tag);
            return false;
        }
        return true;
    }

    /**
     * 检查对象为空，不为空时按 tag 打印log
     *
     * @param tag 错误信息
     * @param o   验证对象
     * @return true为空， false 不为空
     */
    public static boolean checkNull(String tag, final Object o) {
        // Reverse of validateNotNull: a non-null object is the error case here and is logged.
        if (o != null) {
            LogUtils.eTag("ImageLoader", tag);
            return false;
        }
        return true;
    }


}
