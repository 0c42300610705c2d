/*
 * Builds a cancelable bottom menu with an optional title, a card holding an optional icon, an item
 * title and up to two options, and a cancel control. create does all the setup once, and the
 * createSimple, createWithButtons, createWithoutIcon and createWithoutTitle helpers fill in empty
 * values and chain down to it. Taps report -1 for cancel, 1 for first and 2 for second to the
 * DialogClickListener, then dismiss. setTitle and setFirstText change text after create, and show
 * displays the dialog.
 */
package com.brabenor.wpt.wptnative.view.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.brabenor.wpt.R;

public class ChatMenuDialog {

    private AlertDialog dialog = null;
    private DialogClickListener listener;

    private View contentView;
    private TextView titleView;
    private TextView itemTitleView;
    private TextView firstView;
    private TextView secondView;
    private TextView cancelView;
    private ImageView iconView;

    public AlertDialog getDialog() {
        return dialog;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getItemTitleView() {
        return itemTitleView;
    }

    public TextView getFirstView() {
        return firstView;
    }

    public TextView getSecondView() {
        return secondView;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    /**
     * Setup runs only while dialog is null, so a second create on the same instance ignores all
     * new arguments; setTitle, setFirstText or a new instance change the text instead.
     */
    public ChatMenuDialog create(Context context, String title, int titleIcon, String itemTitle, String first, String second, String cancel) {
        if (dialog == null) {
            dialog =
                    new AlertDialog.Builder(context, R.style.dialog_common_theme).setCancelable(true).create();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dlg_bottom_style);
            // 10dp of horizontal padding on the decor view keeps the full-width sheet off the
            // screen edges.
            window.getDecorView().setPadding(ConvertUtils.dp2px(10), 0, ConvertUtils.dp2px(10), 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);

            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_chat_menu, null);
            dialog.setView(contentView);
            titleView = (TextView) contentView.findViewById(R.id.tv_title);
            CardView card_view = contentView.findViewById(R.id.cardView);
            iconView = contentView.findViewById(R.id.iv_item_title_icon);
            itemTitleView = (TextView) contentView.findViewById(R.id.tv_item_title);
            firstView = (TextView) contentView.findViewById(R.id.tv_first);
            secondView = (TextView) contentView.findViewById(R.id.tv_second);
            cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);


            firstView.setOnClickListener(clickListener);
            secondView.setOnClickListener(clickListener);
            cancelView.setOnClickListener(clickListener);

            // A null or empty string hides its view instead of showing a blank line.
            if (ObjectUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            // Zero or a negative id hides the icon; every create helper passes 0.
            if (titleIcon > 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(titleIcon);
            } else {
                iconView.setVisibility(View.GONE);
            }

            if (ObjectUtils.isEmpty(itemTitle)) {
                itemTitleView.setVisibility(View.GONE);
            } else {
                itemTitleView.setVisibility(View.VISIBLE);
                itemTitleView.setText(itemTitle);
            }


            // The card hides only when first, second and itemTitle are all empty, as in
            // createSimple; otherwise each empty option is hidden on its own. For example, first
            // "Copy" with an empty second shows the card with one option.
            if (ObjectUtils.isEmpty(first)
                    && ObjectUtils.isEmpty(second)
                    && ObjectUtils.isEmpty(itemTitle)) {
                card_view.setVisibility(View.GONE);
            } else {
                card_view.setVisibility(View.VISIBLE);

                if (ObjectUtils.isEmpty(first)) {
                    firstView.setVisibility(View.GONE);
                } else {
                    firstView.setVisibility(View.VISIBLE);
                    firstView.setText(first);
                }

                if (ObjectUtils.isEmpty(second)) {
                    secondView.setVisibility(View.GONE);
                } else {
                    secondView.setVisibility(View.VISIBLE);
                    secondView.setText(second);
                }
            }

            // An empty cancel keeps the layout's own label, which is what createWithoutTitle
            // relies on.
            if (ObjectUtils.isNotEmpty(cancel)) {
                cancelView.setText(cancel);
            }
        }
        return this;
    }

    /**
     * Dismisses after every callback, so listeners do not need to close the menu.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_cancel:
                    if (listener != null) {
                        listener.onClick(dialog, -1);
                    }
                    dismiss();
                    break;
                case R.id.tv_first:
                    if (listener != null) {
                        listener.onClick(dialog, 1);
                    }
                    dismiss();
                    break;
                case R.id.tv_second:
                    if (listener != null) {
                        listener.onClick(dialog, 2);
                    }
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A title plus a single cancel control, with a built-in fallback label when cancel is empty;
     * the card is hidden because all its texts are empty.
     */
    public ChatMenuDialog createSimple(Context context, String title, String cancel) {
        String first = "";
        String second = "";

        return createWithButtons(context, title, first, second, ObjectUtils.isNotEmpty(cancel) ? cancel : "知道了");
    }

    /**
     * No item title or icon, so the card shows only the non-empty options.
     */
    public ChatMenuDialog createWithButtons(Context context, String title, String first, String second, String cancel) {
        String itemTitle = "";
        return createWithoutIcon(context, title, itemTitle, first, second, cancel);
    }

    /**
     * @param itemTitle shown inside the card view
     */
    public ChatMenuDialog createWithoutIcon(Context context, String title, String itemTitle, String first, String second, String cancel) {
        int titleIcon = 0;
        return create(context, title, titleIcon, itemTitle, first, second, cancel);
    }

    public ChatMenuDialog setListener(DialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Ignores null or empty titles and only sets text, so a title hidden by create stays hidden.
     */
    public ChatMenuDialog setTitle(String title) {
        if (ObjectUtils.isNotEmpty(title)) {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * Both title and cancel are empty, so the title is hidden and the cancel control keeps its
     * layout label.
     */
    public ChatMenuDialog createWithoutTitle(Context context, String first, String second) {
        String title = "";
        String cancel = "";
        return createWithButtons(context, title, first, second, cancel);
    }

    /**
     * Ignored when empty; a first option hidden by create stays hidden, because its visibility is
     * not changed.
     */
    public ChatMenuDialog setFirstText(String firstText) {
        if (ObjectUtils.isNotEmpty(firstText)) {
            firstView.setText(firstText);
        }
        return this;
    }

    /**
     * Has no effect before create or while already showing.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Keeps the dialog for reuse; exceptions are printed and swallowed.
     */
    public void dismiss() {
        try {
            if (isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
