/*
 * Shows system message groups in a RecyclerView, one row per group, with a nested list of
 * sub-messages in each row. renderItem fills the group header, the unread badge, the date header
 * and the nested list. It creates a new SubMsgAdapter on every bind, and that inner adapter turns
 * each sub-message type into a title and picks which content to show. The only state shared
 * between binds is each item's open flag. toggleOpen flips that flag and redraws every row, so the
 * nested list switches between its first entry and all entries.
 */
package com.brabenor.wpt.im.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.im.model.SystemMsgBean;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SystemMsgAdapter extends BaseSimpleAdapter {

    /**
     * Computed once in the constructor by converting 75dp to pixels, then used as both the width
     * and the height of each thumbnail load.
     */
    private final int thumbSize;

    public SystemMsgAdapter(Context context, @Nullable List data) {
        super(context, R.layout.item_system_msg, data);
        thumbSize = ConvertUtils.dp2px(75);
    }

    /**
     * The row is read from getData() at click time, not captured at bind time.
     * notifyDataSetChanged rebinds every visible row, and that rebind is what makes renderItem
     * rebuild the nested list with the new open state.
     */
    private void toggleOpen(int position) {
        ((SystemMsgBean.DataBeanX.ItemsBean) getData().get(position))
                .setOpen(!((SystemMsgBean.DataBeanX.ItemsBean) getData().get(position)).isOpen());
        notifyDataSetChanged();
    }

    protected void renderItem(BaseViewHolder holder, final SystemMsgBean.DataBeanX.ItemsBean item) {
        holder.addOnClickListener(R.id.ll_msg_goto);
        holder.setText(R.id.tv_msg_saleDesc, item.getSaleDesc());
        ImageView imageView = holder.getView(R.id.iv_msg_saleImg);
        ImageLoadUtils.loadImage(mContext, item.getSaleImg(), imageView, thumbSize, thumbSize);
        TextView totalNumView = holder.getView(R.id.tv_msg_totalNum);
        totalNumView.setText("" + item.getTotalNum());
        TextView unreadNumView = holder.getView(R.id.tv_msg_unreadNum);

        // Only the exact value "seller" gets the seller label and blue styling; "buyer", null and
        // any other value fall to the buyer label and green styling.
        if ("seller".equals(item.getTarget())) {//target: seller:卖家; buyer:买家
            holder.setText(R.id.tv_msg_txt_target, "卖家最新消息");
            holder.getView(R.id.iv_msg_top_target).setBackgroundResource(R.drawable.border_system_msg_top_blue);
        } else {
            holder.setText(R.id.tv_msg_txt_target, "买家最新消息");
            holder.getView(R.id.iv_msg_top_target).setBackgroundResource(R.drawable.border_system_msg_top_green);
        }

        // 未读消息条数
        if (item.getUnreadNum() > 0) {
            // A positive unread count shows the count text and a red total badge. Otherwise the
            // badge colour is set back by target, because a recycled row could still carry the red
            // background from an earlier item.
            unreadNumView.setText(item.getUnreadNum() + "条未读消息");
            unreadNumView.setVisibility(View.VISIBLE);
            // 未读消息数量提醒
            totalNumView.setBackgroundResource(R.drawable.border_system_msg_num_red);
        } else {
            unreadNumView.setVisibility(View.GONE);
            if ("seller".equals(item.getTarget())) {//target: seller:卖家; buyer:买家
                totalNumView.setBackgroundResource(R.drawable.border_system_msg_num_blue);
            } else {
                totalNumView.setBackgroundResource(R.drawable.border_system_msg_num_green);
            }
        }

        // 日期
        TextView createDateView = holder.getView(R.id.tv_msg_createDate);
        // The date header is shown only on the item flagged as first of its day group and hidden
        // on every other item, so a recycled row does not keep a stale date.
        if (item.isGroupFirstFlag()) {//是否在一天的第一组
            createDateView.setText(item.getCreateDate());
            createDateView.setVisibility(View.VISIBLE);
        } else {
            createDateView.setVisibility(View.GONE);
        }

        // 子消息列表
        RecyclerView recyclerView = holder.getView(R.id.rv_sub_msg);
        // A new layout manager and a new adapter are attached on every bind, so the nested list
        // always reflects the current item and open state.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        List<SystemMsgBean.DataBeanX.ItemsBean.SubMsgListBean> subMsgList = new ArrayList<>();
        // A null or empty sub-message list leaves the nested list empty. A collapsed item shows
        // only the first sub-message; an open item passes the whole list. For example, 3
        // sub-messages give 1 row when closed and 3 rows when open.
        if (ObjectUtils.isNotEmpty(item.getSubMsgList())) {
            if (item.isOpen()) {
                subMsgList = item.getSubMsgList();
            } else {
                subMsgList.add(item.getSubMsgList().get(0));//subMsgList至少会有一条数据
            }
        }
        final SubMsgAdapter subAdapter = new SubMsgAdapter(mContext, subMsgList, item.getTarget());
        recyclerView.setAdapter(subAdapter);

        subAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position indexes the inner adapter's own data, so it maps to the
                // sub-message that row shows. A URL that is null or empty does nothing; any other
                // URL is handed to WebNavigator.
                if (subAdapter != null) {
                    SystemMsgBean.DataBeanX.ItemsBean.SubMsgListBean subMsg =
                            (SystemMsgBean.DataBeanX.ItemsBean.SubMsgListBean) subAdapter.getData().get(position);
                    String strClickUrl = subMsg.getMsg().getUrl();
                    if (ObjectUtils.isNotEmpty(strClickUrl)) {
                        WebNavigator.getInstance().open(mContext, strClickUrl);
                    }
                }
            }
        });

        // 显示更多 收起 的按钮
        ImageView ivShowMore = holder.getView(R.id.iv_msg_show_more);

        // The arrow is shown only when there are at least two sub-messages, since a single entry
        // looks the same open or closed. It points up while open and down while closed.
        if (ObjectUtils.isNotEmpty(item.getSubMsgList()) && item.getSubMsgList().size() > 1) {
            ivShowMore.setVisibility(View.VISIBLE);
            if (item.isOpen()) {
                ivShowMore.setImageResource(R.mipmap.arrow_msg_up);
            } else {
                ivShowMore.setImageResource(R.mipmap.arrow_msg_down);
            }
        } else {
            ivShowMore.setVisibility(View.GONE);
        }
        // The click listener is set even when the arrow is hidden. The position is read when the
        // click happens, so it follows the row even if the list shifted after binding.
        ivShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOpen(holder.getLayoutPosition());
            }
        });

    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        // Every element of the data list must be a SystemMsgBean.DataBeanX.ItemsBean, or this cast
        // throws.
        renderItem(helper, (SystemMsgBean.DataBeanX.ItemsBean) item);
    }

    /**
     * 内部的 子消息 的adapter
     */
    class SubMsgAdapter extends BaseSimpleAdapter {
        /**
         * The parent item's target is passed down so that shared message types can be worded for
         * the buyer or the seller side.
         */
        private String target;

        public SubMsgAdapter(Context context, @Nullable List<SystemMsgBean.DataBeanX.ItemsBean.SubMsgListBean> data, String target) {
            super(context, R.layout.item_sub_system_msg, data);
            this.target = target;
        }

        /**
         * An empty type gives an empty title. A known type maps to fixed text, and a type with no
         * case is returned unchanged. Only "saleTimeout", "bid", "refundForNotPay" and "deal"
         * depend on target, and only an exact "buyer" picks the buyer wording. For example, "bid"
         * with target "buyer" gives the outbid text, and with "seller" gives the new-bid text.
         */
        private String resolveTitle(String type, String target) {
            if (ObjectUtils.isEmpty(type)) {
                return "";
            }
            // 未知类型原样显示
            String title = type;
            switch (type) {
                case "paid":
                    title = "买家已付款";
                    break;
                case "saleTimeout":
                    if ("buyer".equals(target)) {
                        title = "拍卖10分钟后结束";
                    } else {
                        title = "拍卖1个小时后结束";
                    }
                    break;
                case "saleLikeTimeout":
                    title = "拍卖30分钟后结束";
                    break;
                case "bid":
                    if ("buyer".equals(target)) {
                        title = "出价被超越";
                    } else {
                        title = "有新的出价";
                    }
                    break;
                case "unsold":
                    title = "Sorry,拍卖失败";
                    break;
                case "payTimeout":
                    title = "付款期限即将结束，请立即付款";
                    break;
                case "refundForPaid":
                    title = "付款成功，保证金退还";
                    break;
                case "refundForNotPay":
                    if ("buyer".equals(target)) {
                        title = "付款期限已到，交易取消";
                    } else {
                        title = "买家未及时付款，交易取消";
                    }

                    break;
                case "deliveryTimeout":
                    title = "发货期限即将结束，请立即发货";
                    break;
                case "autoRefund":
                    title = "自动退款成功";
                    break;
                case "refundApply":
                    title = "买家申请退款";
                    break;
                case "refund":
                    title = "申请退款成功";
                    break;
                case "unrefund":
                    title = "申请退款不成功";
                    break;
                case "receiptTimeout":
                    title = "确认收货期限即将结束，请尽快确认";
                    break;
                case "notPay":
                    title = "买家未付款";
                    break;
                case "delivery":
                    title = "卖家已发货";
                    break;
                case "receipt":
                    title = "买家确认收货";
                    break;
                case "refundForReceipt":
                    title = "您有一笔保证金退款";
                    break;
                case "autoReceipt":
                    title = "自动确认收货";
                    break;
                case "rateTimeout":
                    title = "评分期限即将结束，请立即评分";
                    break;
                case "rate":
                    title = "买家评分成功";
                    break;
                case "withDraw":
                    title = "您收到一笔货款";
                    break;
                case "receipt_agent_residue":
                    title = "您收到一笔分销商货款";
                    break;
                case "receipt_operator_residue":
                    title = "您收到一笔供货商货款";
                    break;
                case "thaw":
                    title = "你有一笔款项已解冻";
                    break;
                case "deal":
                    if ("buyer".equals(target)) {
                        title = "恭喜您，竞拍成功";
                    } else {
                        title = "恭喜您，拍卖成功";
                    }

                    break;
                case "refundForDeal":
                    title = "您有一笔保证金退款";
                    break;

            }
            return title;
        }

        /**
         * Empty content always gives an empty string. Non-empty content is also hidden when the
         * type is one of the five listed reminder types. For example, type "rate" gives "", while
         * type "paid" returns the content unchanged.
         */
        private String resolveContent(String type, String content) {
            if (ObjectUtils.isEmpty(content)) {
                return "";
            }
            // 这些类型不显示内容
            String []arrType = {"payTimeout","rate","rateTimeout","deliveryTimeout","receiptTimeout"};
            if(!ObjectUtils.isEmpty(type) && Arrays.asList(arrType).contains(type)){
                return "";
            }
            return content;

        }

        protected void renderSubItem(BaseViewHolder helper, SystemMsgBean.DataBeanX.ItemsBean.SubMsgListBean item) {
            // The title is derived from the type and the adapter-wide target. The content is the
            // value of the first data entry of the message, filtered by resolveContent.
            helper.setText(R.id.tv_msg_sub_time, item.getFormatTime())
                    .setText(R.id.tv_msg_sub_title, resolveTitle(item.getType(), target))
                    .setText(R.id.tv_msg_sub_content, resolveContent(item.getType(), item.getMsg().getData().getFirst().getValue()));

        }

        @Override
        protected void bindView(BaseViewHolder helper, Object item) {
            renderSubItem(helper, (SystemMsgBean.DataBeanX.ItemsBean.SubMsgListBean) item);
        }
    }
}
