/* Stand-in for htmlspanner's HtmlSpanner (net.nightwhistler.htmlspanner, not served): hands on to HtmlParser. */
package net.nightwhistler.htmlspanner;

import android.text.Spannable;

public class HtmlSpanner {

    public Spannable fromHtml(String html) {
        return new HtmlParser().parse(html);
    }
}
