/*
 * A popup list menu where each row shows an icon resource to the left of its text, with the row
 * position passed to the click listener. The constructor builds a white rounded ListView as the
 * content, fixes the width at 160dp and lets height wrap. showAt measures the list itself, then
 * turns the chosen side plus the stored offset into showAsDropDown offsets, which are relative to
 * the anchor's bottom-left corner.
 */
package com.brabenor.wpt.wptnative.view.defineview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 分享菜单弹窗: 每行左边图标 (icons[i], 资源 id) 右边文字 (items[i]), 点击某行回调
 * setOnItemClickListener 设置的监听, position 即行号。
 * showAt(anchor, where) 显示在 anchor 的左 (1) / 上 (2) / 右 (3) / 下 (4) 边, 再按 setOffset 偏移。
 */
public class SharePopupMenu extends PopupWindow {

    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;

    private final ListView listView;
    private int offsetX;
    private int offsetY;

    /**
     * icons needs at least as many entries as items, since each row reads icons[position].
     */
    public SharePopupMenu(Context context, final List<String> items, final int[] icons) {
        super(context);
        final float density = context.getResources().getDisplayMetrics().density;
        listView = new ListView(context);
        listView.setDivider(new ColorDrawable(0xFFEEEEEE));
        listView.setDividerHeight(1);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(4 * density);
        listView.setBackground(background);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so styling is set only when a row is first created, while
                // text and icon are set on every call.
                TextView row = (TextView) convertView;
                if (row == null) {
                    int padding = Math.round(12 * density);
                    row = new TextView(parent.getContext());
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    row.setTextColor(0xFF333333);
                    row.setPadding(padding, padding, padding, padding);
                    row.setCompoundDrawablePadding(padding);
                }
                row.setText(items.get(position));
                // An icon id of 0 leaves the row without an icon.
                row.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
                return row;
            }
        });
        setContentView(listView);
        // The width is fixed in pixels from dp; at density 3 this is 480px, and showAt uses it for
        // both measuring and the LEFT shift.
        setWidth(Math.round(160 * density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background drawable set, let a tap outside or
        // the back key dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public void showAt(View anchor, int where) {
        int maxHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        // The list is not laid out before showing, so it is measured here to get the height TOP
        // needs: exact width, height at most the screen height.
        listView.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
        int x = offsetX;
        int y = offsetY;
        // showAsDropDown starts at the anchor's bottom-left, so LEFT and RIGHT lift the menu by
        // the anchor's height to align tops. For TOP with a 100px anchor and a 300px menu, y
        // becomes offsetY - 400. Any unknown value falls through to BOTTOM.
        switch (where) {
            case LEFT:
                x -= getWidth();
                y -= anchor.getHeight();
                break;
            case TOP:
                y -= anchor.getHeight() + listView.getMeasuredHeight();
                break;
            case RIGHT:
                x += anchor.getWidth();
                y -= anchor.getHeight();
                break;
            default:
                // BOTTOM: anchor 正下方
                break;
        }
        showAsDropDown(anchor, x, y);
    }
}
