/*
 * Robolectric tests that build a WPTShapeTextView from a hand-made AttributeSet and check the
 * GradientDrawable background and the text color it derives from those attributes. They also check
 * how those change as selection and press state change. The first test pins the numeric ids of
 * three attrs and then checks color, corner radius and the selected text color. The second checks
 * that releasing a press brings back the plain solid color, or the selected one when the view is
 * selected.
 */
package com.brabenor.shapeview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.brabenor.wpt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WPTShapeTextViewTest {

    @Test
    public void readsItsFixedIdAttrsAndFollowsSelection() {
        // the view reads these attrs by the numbers written in ShapeViewIds
        assertEquals(2130772527, R.attr.tv_radius);
        assertEquals(2130772528, R.attr.tv_solidColor);
        assertEquals(2130772534, R.attr.tv_selectedTextColor);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tv_solidColor, "#FF169BD9")
                .addAttribute(R.attr.tv_radius, "8dp")
                .addAttribute(R.attr.tv_selectedTextColor, "#FFFFFFFF")
                .addAttribute(android.R.attr.textColor, "#FF333333")
                .build();
        WPTShapeTextView view = new WPTShapeTextView(activity, attrs);

        // The background is read back as the GradientDrawable the view built from tv_solidColor
        // and tv_radius.
        GradientDrawable background = (GradientDrawable) view.getBackground();
        assertEquals(0xFF169BD9, background.getColor().getDefaultColor());
        float density = activity.getResources().getDisplayMetrics().density;
        // "8dp" is scaled by the display density, so at density 2 the radius is 16 px; the 1 px
        // tolerance absorbs rounding.
        assertEquals(8 * density, background.getCornerRadius(), 1f);

        // Selecting swaps the text color to tv_selectedTextColor, and unselecting must fall back
        // to android:textColor, not to a default.
        view.setSelected(true);
        assertEquals(0xFFFFFFFF, view.getCurrentTextColor());
        view.setSelected(false);
        assertEquals(0xFF333333, view.getCurrentTextColor());
    }

    @Test
    public void releasingATouchBringsBackTheNormalOrSelectedLook() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tv_solidColor, "#FF169BD9")
                .addAttribute(R.attr.tv_pressSolidColor, "#FF0D5C80")
                .addAttribute(R.attr.tv_selectedSolidColor, "#FFF46201")
                .build();
        WPTShapeTextView view = new WPTShapeTextView(activity, attrs);

        // While pressed the fill is tv_pressSolidColor; on release it returns to tv_solidColor
        // because the view is not selected.
        view.setPressed(true);
        assertEquals(0xFF0D5C80, color(view));
        view.setPressed(false);
        assertEquals(0xFF169BD9, color(view));

        // Selection is set before the press so that the release has to choose the selected fill
        // over the plain solid color.
        view.setSelected(true);
        view.setPressed(true);
        view.setPressed(false);
        assertEquals(0xFFF46201, color(view));
    }

    /**
     * Reads the default color of the background's ColorStateList, which is the fill currently set
     * on the drawable.
     */
    private static int color(WPTShapeTextView view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }
}
