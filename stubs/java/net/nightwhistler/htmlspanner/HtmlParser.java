/* The html parser that the app keeps under net.nightwhistler.htmlspanner (not part of the real
 * library): turns HTML into a Spannable through android.text.Html; links become URLSpans, images
 * ImageSpans with a grey placeholder that keep their src for HtmlLinkMovementMethod to report. */
package net.nightwhistler.htmlspanner;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class HtmlParser {

    private static final int PLACEHOLDER_DP = 120;

    private final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int size = (int) (PLACEHOLDER_DP * Resources.getSystem().getDisplayMetrics().density);
            Drawable placeholder = new ColorDrawable(0xFFEEEEEE);
            placeholder.setBounds(0, 0, size, size);
            return placeholder;
        }
    };

    public Spannable parse(String html) {
        if (html == null) {
            html = "";
        }
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        } else {
            spanned = Html.fromHtml(html, imageGetter, null);
        }
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        // 去掉段落结尾多出来的换行
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        text.delete(end, text.length());
        return text;
    }
}
