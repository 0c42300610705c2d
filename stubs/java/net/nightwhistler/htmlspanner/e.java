/* Stand-in for the link movement method that the app keeps under net.nightwhistler.htmlspanner.e (not served):
 * one shared LinkMovementMethod bound to a c; a tap on a link calls c.b(href), a tap on an image c.a(src).
 * a() releases the bound c. */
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

public class e extends LinkMovementMethod {

    private static final e INSTANCE = new e();

    private WeakReference<c> callback;

    public static e a(c callback) {
        INSTANCE.callback = callback == null ? null : new WeakReference<c>(callback);
        return INSTANCE;
    }

    /** Drops the bound callback. */
    public void a() {
        callback = null;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        c target = callback == null ? null : callback.get();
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
            target.b(links[0].getURL());
            return true;
        }
        ImageSpan[] images = buffer.getSpans(off, off, ImageSpan.class);
        if (images.length > 0) {
            Selection.removeSelection(buffer);
            target.a(images[0].getSource());
            return true;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
