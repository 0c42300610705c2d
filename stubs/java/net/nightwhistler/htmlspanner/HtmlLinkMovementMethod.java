/* The link movement method that the app keeps under net.nightwhistler.htmlspanner (not part of the
 * real library): one shared LinkMovementMethod bound to an HtmlClickListener; a tap on a link calls
 * onHtmlLinkClick(href), a tap on an image onHtmlImageClick(src). release() drops the listener. */
package net.nightwhistler.htmlspanner;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class HtmlLinkMovementMethod extends LinkMovementMethod {

    private static final HtmlLinkMovementMethod INSTANCE = new HtmlLinkMovementMethod();

    private WeakReference<HtmlClickListener> callback;

    public static HtmlLinkMovementMethod getInstance(HtmlClickListener callback) {
        INSTANCE.callback = callback == null ? null : new WeakReference<HtmlClickListener>(callback);
        return INSTANCE;
    }

    /** Drops the bound callback. */
    public void release() {
        callback = null;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        HtmlClickListener target = callback == null ? null : callback.get();
        if (target == null || event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event);
        }
        Layout layout = widget.getLayout();
        if (layout == null) {
            return super.onTouchEvent(widget, buffer, event);
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return super.onTouchEvent(widget, buffer, event);
        }
        int off = layout.getOffsetForHorizontal(line, x);

        URLSpan[] links = buffer.getSpans(off, off, URLSpan.class);
        if (links.length > 0) {
            Selection.removeSelection(buffer);
            target.onHtmlLinkClick(links[0].getURL());
            return true;
        }
        ImageSpan[] images = buffer.getSpans(off, off, ImageSpan.class);
        if (images.length > 0) {
            Selection.removeSelection(buffer);
            target.onHtmlImageClick(images[0].getSource());
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
