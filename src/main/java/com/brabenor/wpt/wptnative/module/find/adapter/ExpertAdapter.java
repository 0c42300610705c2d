/*
 * Shows a list of expert articles and lets an editor put each one on or off the shelf of the
 * category held in typeCode. Each row has a rich-text title and tag, a cover image and a date.
 * Calling setEditMode(1) creates the dialogs and shows an edit button on every row. Tapping that
 * button stores the row in selectedPosition and opens the confirm dialog. The dialog's callback
 * passes the stored row to toggleShelf, which sends the request, updates the item's typeCode on
 * success and redraws the list. Tapping a row opens its article page, and once paging ends a
 * footer leading to the home screen is added.
 */
package com.brabenor.wpt.wptnative.module.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.CommonModel;
import com.brabenor.wpt.wptnative.model.ExpertModel;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.network.WPTHttpManager.HttpCallback;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.dialog.ChatMenuDialog;
import com.brabenor.wpt.wptnative.view.dialog.DialogClickListener;
import com.evrenor.library.util.ImageLoadUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class ExpertAdapter extends BaseSimpleAdapter implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private final HtmlSpanner htmlSpanner;
    private final SimpleDateFormat dateFormat;
    private ChatMenuDialog confirmDialog, tipDialog;
    private View footerView;
    /**
     * Category code for this list, never null because the constructor turns null into "". An item
     * counts as shelved here when its own typeCode equals this value, ignoring case.
     */
    private String typeCode;
    /**
     * Only the value 1 turns on editing: it shows the edit buttons and lets onItemChildClick open
     * the confirm dialog.
     */
    private int editMode;
    /**
     * Row chosen when the edit button was tapped. The confirm dialog reads it later because its
     * listener has no position of its own.
     */
    private int selectedPosition;

    public ExpertAdapter(Context context, @Nullable List<ExpertModel.DataBean.ItemsBean> data, String typeCode) {
        super(context, R.layout.item_expert, data);
        this.typeCode = typeCode == null ? "" : typeCode;
        setOnItemClickListener(this);
        setOnItemChildClickListener(this);
        // Year-month-day pattern with Chinese unit characters, used by fillItemView to render the
        // date.
        this.dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        this.htmlSpanner = new HtmlSpanner();
    }

    /**
     * Parses HTML markup into styled text. If the parser throws, the raw string is shown instead,
     * so a bad markup string never breaks binding.
     */
    private CharSequence toSpanned(String content) {
        try {
            return htmlSpanner.fromHtml(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Builds each dialog only if it is still null, so repeated calls reuse the same instances.
     */
    private void initDialogs() {
        if (confirmDialog == null) {
            confirmDialog = new ChatMenuDialog().createWithButtons(mContext, "", "title", "确认", "取消").setListener(new DialogClickListener() {
                @Override
                public void onClick(AlertDialog dialog, int id) {
                    // Only callback id 2 acts. It toggles the row that onItemChildClick saved in
                    // selectedPosition.
                    if (id == 2) {
                        toggleShelf((ExpertModel.DataBean.ItemsBean) getData().get(selectedPosition));
                    }
                }
            });
            // The first view is disabled and styled as a grey message line. onItemChildClick later
            // sets its text to the on-shelf or off-shelf question.
            confirmDialog.getFirstView().setEnabled(false);
            confirmDialog.getFirstView().setTextSize(14);
            confirmDialog.getFirstView().setTextColor(ContextCompat.getColor(mContext, R.color.color_777777));
            confirmDialog.getSecondView().setTextColor(ContextCompat.getColor(mContext, R.color.color_3bb715));
        }

        if (tipDialog == null) {
            tipDialog = new ChatMenuDialog().createSimple(mContext, "title", "知道了");
            tipDialog.getCancelView().setTextColor(ContextCompat.getColor(mContext, R.color.color_3bb715));
        }
    }

    /**
     * Sends "down" when the item is already in this category and "up" otherwise, always with this
     * adapter's typeCode. On success the local item is flipped to match, so the button label
     * changes on the next bind without reloading.
     */
    private void toggleShelf(ExpertModel.DataBean.ItemsBean item) {
        final boolean isDown = typeCode.equalsIgnoreCase(item.getTypeCode());
        HashMap<String,String> params = new HashMap<>();
        params.put("uri",item.getUri());
        params.put("typeCode",typeCode);
        params.put("type",isDown ? "down":"up");
        WPTHttpManager.getInstance().get("/app/v1.0/college/expert-edit-l", params, CommonModel.class, new HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // toggleShelf can also run when the dialogs were never built, so the result dialog
                // is created here before use.
                if (tipDialog == null)
                    initDialogs();

                if (response.getCode() == 0) {
                    tipDialog.setTitle("操作成功");
                    if (isDown) {
                        // Clearing the code takes the item out of this category, so fillItemView
                        // shows the put-on-shelf label next time.
                        item.setTypeCode("");
                    } else {
                        item.setTypeCode(typeCode);
                    }
                    notifyDataSetChanged();
                } else {
                    CommonModel model = (CommonModel) response.getData();
                    tipDialog.setTitle(model.getMsg() + "");
                }
                tipDialog.show();
            }
        },false,true);
    }

    /**
     * Mode 1 builds the dialogs before any edit button can be tapped. The redraw shows or hides
     * the buttons on every visible row.
     */
    public void setEditMode(int mode) {
        this.editMode = mode;
        if (editMode == 1) {
            initDialogs();
        }
        notifyDataSetChanged();
    }

    protected void fillItemView(BaseViewHolder helper, ExpertModel.DataBean.ItemsBean item) {
        // showTime is treated as seconds and converted to milliseconds, so a value of 60 becomes
        // 60000 ms before formatting.
        helper.setText(R.id.tv_title, toSpanned(item.getTitle()))
                .setText(R.id.tv_content, toSpanned(item.getTag()))
                .setText(R.id.tv_date, TimeUtils.millis2String(item.getShowTime() * 1000L,dateFormat));
        ImageLoadUtils.loadImage(mContext, item.getCover(), (ImageView) helper.getView(R.id.img_cover));
        TextView editView = helper.getView(R.id.tv_edit);
        if (editMode == 1) {
            editView.setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.tv_edit);
            if (typeCode.equalsIgnoreCase(item.getTypeCode())) {
                editView.setText("下架");
            } else {
                editView.setText("上架");
            }
        } else {
            // INVISIBLE rather than GONE keeps the row layout the same size in both modes.
            editView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        fillItemView(helper, (ExpertModel.DataBean.ItemsBean) item);
    }

    /**
     * The footer is inflated once and cached. Its click sets the shared extraA tag and opens
     * MainActivity with changeHome set to 1.
     */
    @Override
    public void loadMoreEnd(boolean gone) {
        super.loadMoreEnd(gone);
        if (footerView == null) {
            footerView = LayoutInflater.from(mContext).inflate(R.layout.foot_expert, null);
            footerView.findViewById(R.id.ll_foot).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlConfig.extraA = "r=expert";
                    Intent intent = new Intent(mContext,MainActivity.class);
                    intent.putExtra("changeHome",1);
                    mContext.startActivity(intent);
                }
            });
        }
        // This check keeps the footer from being added again when paging ends more than once.
        if (getFooterLayoutCount() == 0) {
            setFooterView(footerView);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_edit:
                // The confirm dialog is null until setEditMode(1) has run, so taps before that do
                // nothing.
                if (editMode == 1 && confirmDialog != null) {
                    if (typeCode.equalsIgnoreCase(((ExpertModel.DataBean.ItemsBean) getData().get(position)).getTypeCode())) {
                        confirmDialog.setFirstText("确认下架吗");
                    } else {
                        confirmDialog.setFirstText("确认上架吗");
                    }
                    selectedPosition = position;
                    confirmDialog.show();
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the article page built from the shared article prefix followed by the item's uri.
        WebNavigator.getInstance().open(mContext, UrlConfig.articleDetailPrefix + ((ExpertModel.DataBean.ItemsBean) getData().get(position)).getUri());
    }

    @Override
    public void setWPTEmpView(String emptyText, int resTop) {
        super.setWPTEmpView(emptyText, resTop);
        // Example: on a 1920 px tall screen at density 3, 300dp is 900 px, so the empty view gets
        // 1020 px.
        setEmpViewHeight(ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(300));
        setEmpViewBgColor("#FFF2F2F2");
    }
}
