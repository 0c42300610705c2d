/*
 * Maps chat emoji names to image resources and turns known names in text into inline images. A
 * static block runs once per process, looking up face_01 to face_56 by name in mipmap, then
 * drawable, and filling faceIds and faceMap. parseFaces scans text with a bracket pattern and puts
 * a fixed-size ImageSpan over each match that has a nonzero image.
 */
package com.evrenor.im.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.blankj.utilcode.util.ConvertUtils;
import com.evrenor.library.XApp;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天表情表: 表情名 (如 [微笑]) 与图片资源的对应, 以及把文字中的表情名换成图片.
 * 第 i 个表情的图片是 mipmap (或 drawable) 资源 face_01 ... face_56, 按名字查找;
 * 资源不存在时 id 为 0, 文字里的表情名原样显示.
 */
public class FaceResources {

    /** 表情名, 顺序即表情面板中的顺序 */
    public static final String[] faceNames = {
            "[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]",
            "[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]",
            "[酷]", "[冷汗]", "[抓狂]", "[吐]", "[偷笑]", "[愉快]", "[白眼]", "[傲慢]",
            "[饥饿]", "[困]", "[惊恐]", "[流汗]", "[憨笑]", "[悠闲]", "[奋斗]", "[咒骂]",
            "[疑问]", "[嘘]", "[晕]", "[疯了]", "[衰]", "[骷髅]", "[敲打]", "[再见]",
            "[擦汗]", "[抠鼻]", "[鼓掌]", "[糗大了]", "[坏笑]", "[左哼哼]", "[右哼哼]", "[哈欠]",
            "[鄙视]", "[委屈]", "[快哭了]", "[阴险]", "[亲亲]", "[吓]", "[可怜]", "[菜刀]"};

    /** 与 faceNames 同序的图片资源 id */
    public static final int[] faceIds = new int[faceNames.length];

    /**
     * LinkedHashMap keeps the insertion order of faceNames, which is the panel order exposed by
     * getFaceMap.
     */
    private static final Map<String, Integer> faceMap = new LinkedHashMap<>();

    /**
     * Matches one to four non-bracket characters inside square brackets, so "[微笑]" and "[糗大了]"
     * match, while "[a[b]" only matches at "[b]".
     */
    private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");

    /** 表情图片在文字中的边长 */
    private static final int FACE_SIZE_DP = 20;

    static {
        // If no app instance exists when the class loads, every id stays 0 for the rest of the
        // process, since the block never runs again.
        Context context = XApp.getInstance() == null ? null : XApp.getAppContext();
        for (int i = 0; i < faceNames.length; i++) {
            // Index 0 looks up "face_01" and index 55 looks up "face_56"; Locale.ROOT keeps the
            // digits ASCII.
            faceIds[i] = context == null ? 0 : findImage(context, String.format(Locale.ROOT, "face_%02d", i + 1));
            faceMap.put(faceNames[i], faceIds[i]);
        }
    }

    private static int findImage(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "mipmap", context.getPackageName());
        if (id == 0) {
            id = res.getIdentifier(name, "drawable", context.getPackageName());
        }
        return id;
    }

    /**
     * 表情名 -> 图片资源 id, 按面板顺序
     */
    public static Map<String, Integer> getFaceMap() {
        // Callers get a read-only view and cannot change the table.
        return Collections.unmodifiableMap(faceMap);
    }

    /**
     * 把文字中认识且有图片的表情名换成图片
     */
    public static CharSequence parseFaces(String text) {
        if (text == null) {
            // Null text gives an empty result rather than a span.
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        Context context = XApp.getInstance() == null ? null : XApp.getAppContext();
        if (context == null) {
            return spannable;
        }
        // 20dp converted to pixels, used as both width and height of every emoji.
        int size = ConvertUtils.dp2px(FACE_SIZE_DP);
        Matcher matcher = FACE_PATTERN.matcher(text);
        while (matcher.find()) {
            Integer id = faceMap.get(matcher.group());
            // Unknown names and faces without an image are left as plain text.
            if (id == null || id == 0) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, id);
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            // Exclusive-exclusive spans do not grow over text typed at either edge.
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
