/*
 * Shows a bottom sheet listing one category's sub categories in a four-column grid, adding a tag
 * grid as a footer when the chosen sub category has tags. init builds the dialog and wires the
 * views once, and show must come after it: show fills the list, opens the dialog and restores the
 * earlier choice kept in the AuctionCategoryDialogBean. Each tap on a sub category runs
 * applySecCategory, whose scope, verification and bail checks decide whether the choice stands and
 * what the right button says. The right button then acts on its own text by confirming, opening
 * recharge or opening a web page, and reports to an AuctionCategoryCallback, while closing
 * notifies an AuctionDismissListener unless the left button closed it.
 */
package com.brabenor.wpt.wptnative.module.workrelease.auction;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.util.PayNavigator;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.model.AuctionCategoryDialogBean;
import com.brabenor.wpt.wptnative.model.CategoryListBean;
import com.brabenor.wpt.wptnative.model.PublishTemplateModel;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.JsonUtils;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.module.workrelease.util.AuctionTimeUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The dialog's own dismiss listener is this object, so every close, whether by button, back key or
 * outside touch, passes through onDismiss.
 */
public class AuctionCategoryDialog implements DialogInterface.OnDismissListener {
    private AlertDialog dialog = null;
    private View rootView;
    private CategoryRuleDialog tipsDialog;
    private AuctionQrCodeDialog scopedDialog;
    private AuctionCategoryCallback listener;
    private AuctionDismissListener dismissCallback;
    private AuctionCategoryDialogBean dialogBean;
    private TextView helpText, bailText, rightBtn, titleText;
    private BaseSimpleAdapter<CategoryListBean.SecCategoryIdsBean, BaseViewHolder> secAdapter;
    private BaseSimpleAdapter<CategoryListBean.SecCategoryIdsBean.TagListBean, BaseViewHolder> tagAdapter;
    private View tagFooterView;
    private CategoryListBean category;
    private CategoryListBean.SecCategoryIdsBean selectedSecCategory;
    private CategoryListBean.SecCategoryIdsBean.TagListBean selectedTag;
    private double bailAmount;
    private String webUrl;
    /**
     * The left button clears this so the onDismiss that follows skips dismissCallback; onDismiss
     * sets it back to true.
     */
    private boolean dismissEnabled = true;
    /**
     * Sub category ids that have a description rules dialog; both the help link and the confirm
     * check look a selected id up here.
     */
    private final Integer[] tipsCategoryIds = new Integer[]{1002, 1004, 1015, 5015, 1003, 1005, 17};

    /**
     * Each find overwrites the two keys, so the last match wins, and with no match the map is
     * empty and both lookups give null. For example "<a href='x/y'>Go</a>" gives url "x/y" and
     * content "Go".
     */
    private HashMap<String, String> parseAnchor(String tips) {
        String regex = "<\\s*a\\s+href=\\s*'(.*)'\\s*>(.*)<\\s*/a\\s*>";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(tips);
        HashMap<String, String> ret = new HashMap<>();
        while (matcher.find()) {
            String url = matcher.group(1);
            String content = matcher.group(2);
            ret.put("url", url);
            ret.put("content", content);
        }
        return ret;
    }

    /**
     * A response code of 0 hands the parsed template to the listener and any other code hands it
     * null. The listener is read when the response arrives, which can be after the dialog has
     * closed.
     */
    private void loadTemplate(int catId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("secCategory", "" + catId);
        WPTHttpManager.getInstance().get("/app/v1.0/salemanage/get-category-template-l", params, PublishTemplateModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                if (listener != null) {
                    if (response.getCode() == 0) {
                        listener.onTemplateLoaded((PublishTemplateModel) response.getData());
                    } else {
                        listener.onTemplateLoaded(null);
                    }
                }
            }
        });
    }

    /**
     * Called once from init, after rootView has been inflated.
     */
    private void initViews(final Context context) {
        rootView.findViewById(R.id.tv_leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting the three stored ids to -1 makes the next restoreSelection start with
                // nothing chosen, and clearing dismissEnabled keeps dismissCallback from being
                // told about this close.
                dismissEnabled = false;
                dialogBean.setCurCategoryId(-1);
                dialogBean.setCurSecCategoryId(-1);
                dialogBean.setCurTagId(-1);
                dismiss();
            }
        });
        bailText = rootView.findViewById(R.id.tv_rtBail);
        helpText = rootView.findViewById(R.id.tv_rtHelp);
        rightBtn = rootView.findViewById(R.id.tv_rightBtn);
        titleText = rootView.findViewById(R.id.tv_title);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action follows the label last set by applySecCategory or showTipsLink: the
                // confirm label, the recharge label, or anything else, which is the link text
                // taken from a sub category memo.
                String text = rightBtn.getText().toString();
                if ("完成".equalsIgnoreCase(text)) {
                    if (selectedSecCategory == null) {
                        ToastUtils.showShort("请选择子分类");
                    } else {
                        boolean hasTemplate = containsId(dialogBean.getTemplateIds(), selectedSecCategory.getId());
                        String shownIds = SPUtils.getInstance("wpt_file_common").getString("publish_tips_shown_list");
                        Set<String> shownTipsIds = JsonUtils.fromJsonSet(shownIds, String.class);
                        // Confirmation goes through when the stored JSON set of shown rule ids
                        // already holds this id, when a template exists, or when the id has no
                        // rules dialog; otherwise the rules dialog opens and this dialog stays up.
                        if ((shownTipsIds != null && shownTipsIds.contains("" + selectedSecCategory.getId())) ||
                            hasTemplate ||
                            !Arrays.asList(tipsCategoryIds).contains(selectedSecCategory.getId())) {
                            if (listener != null) {
                                listener.onConfirm(category, selectedSecCategory, selectedTag);
                            }
                            // With a template, onTemplateLoaded arrives later from the request;
                            // without one, it is called at once with null, so the listener hears
                            // about a template either way.
                            if (hasTemplate) {
                                loadTemplate(selectedSecCategory.getId());
                            } else if (listener != null) {
                                listener.onTemplateLoaded(null);
                            }
                            dismiss();
                        } else {
                            if (tipsDialog == null) {
                                tipsDialog = new CategoryRuleDialog().createRuleDialog(context);
                            }
                            tipsDialog.showRule(selectedSecCategory.getId(), selectedSecCategory.getTitle());
                        }
                    }
                } else if ("去充值".equalsIgnoreCase(text)) {
                    // Sub accounts get a toast and the dialog stays open; the same check guards
                    // the web link branch below.
                    if (WPTUserInfo.getInstance().isSubAccount()) {
                        ToastUtils.showShort("子账号没有该权限");
                    } else {
                        if (listener != null) {
                            listener.onRecharge();
                        }
                        // bailAmount is the shortfall shown in the bail text, and it is multiplied
                        // by 100 before it is passed on, so 2.5 becomes 250.0.
                        PayNavigator.openRecharge(context, bailAmount * 100, "/webApp/app/saleEdit");
                        dismiss();
                    }
                } else {
                    if (WPTUserInfo.getInstance().isSubAccount()) {
                        ToastUtils.showShort("子账号没有该权限");
                    } else {
                        WebNavigator.getInstance().open(context, webUrl);
                        dismiss();
                    }
                }
            }
        });

        initSecCategoryList(context);
        initTagList(context);
    }

    /**
     * Always resets the button to the confirm label. The rules link appears only when the category
     * id is not 3 or the flag is true, and the sub category id is in tipsCategoryIds; the help
     * text was hidden by applySecCategory beforehand.
     */
    private void showTipsLink(boolean isAuthenticated, final CategoryListBean.SecCategoryIdsBean item, final Context context) {
        rightBtn.setText("完成");
        if (category.getId() != 3 || isAuthenticated) {
            if (Arrays.asList(tipsCategoryIds).contains(item.getId())) {
                helpText.setVisibility(View.VISIBLE);
                helpText.setText(item.getTitle() + "拍品描述规则须知");
                helpText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (tipsDialog == null) {
                            tipsDialog = new CategoryRuleDialog().createRuleDialog(context);
                        }
                        tipsDialog.showRule(item.getId(), item.getTitle());
                    }
                });
            }
        }
    }

    // Returns true when the given sub category must not become the selection.
    private boolean applySecCategory(Context context, CategoryListBean.SecCategoryIdsBean item) {
        // Bail and help texts are hidden first so that each call builds the footer state from
        // scratch.
        boolean needRestore = false;
        bailText.setVisibility(View.GONE);
        helpText.setVisibility(View.GONE);
        // A null item, as restoreSelection passes when nothing is restored, only hides the texts
        // and leaves the button label as it was.
        if (item == null || dialogBean == null) {
            needRestore = true;
        } else {
            boolean verifyType = AuctionTimeUtils.isNotBusinessVerified(dialogBean.isVerify(), dialogBean.getVerifyType(), dialogBean.getVerufyBusinessFood());
            // Type 2 skips the scope, verification and bail checks and goes straight to the
            // confirm label and rules link.
            if (dialogBean.getType() == 2) {
                showTipsLink(verifyType, item, context);
            } else if (!AuctionTimeUtils.isInScope(item, dialogBean.getScopedCategories().split(","))) {
                if (scopedDialog == null) {
                    scopedDialog = new AuctionQrCodeDialog().init(context, dismissCallback, this);
                }
                scopedDialog.showQrCode(context, item.getTitle(), item.getQrcode());
                needRestore = true;
            } else if (!AuctionTimeUtils.passesVerifyType(category.getId(), verifyType && ObjectUtils.isNotEmpty(item.getMemo()))) {
                HashMap<String, String> anchor = parseAnchor(item.getMemo());
                String urlMemo = anchor.get("url");
                String contentMemo = anchor.get("content");
                if (ObjectUtils.isNotEmpty(urlMemo)) {
                    // Only a non-empty url replaces webUrl, so an earlier value stays when the
                    // memo has none.
                    webUrl = AppConfig.baseUrl + urlMemo;
                }
                if (ObjectUtils.isNotEmpty(contentMemo)) {
                    rightBtn.setText(contentMemo);
                } else {
                    rightBtn.setText("完成");
                }
            } else {
                // 保证金是否有效
                bailAmount = AuctionTimeUtils.remainingBail(item, dialogBean.getBidbzj());
                // A positive shortfall turns the button into recharge and shows the amount, for
                // example 50.0 displays as "消保金还需50.0元"; zero or less falls through to the normal
                // confirm label.
                if (bailAmount > 0) {
                    rightBtn.setText("去充值");
                    bailText.setVisibility(View.VISIBLE);
                    bailText.setText("消保金还需" + bailAmount + "元");
                } else {
                    showTipsLink(verifyType, item, context);
                }
            }
        }
        return needRestore;
    }

    /**
     * A null or empty list gives false; otherwise the int is boxed and looked up with contains.
     */
    private boolean containsId(List<Integer> integers, int value) {
        return ObjectUtils.isNotEmpty(integers) && integers.contains(value);
    }

    private void initSecCategoryList(final Context context) {
        RecyclerView rvList = rootView.findViewById(R.id.recyclerView);
        rvList.setLayoutManager(new GridLayoutManager(context, 4));
        ViewGroup.LayoutParams layoutParams = rvList.getLayoutParams();
        // The grid height is fixed at 400 dp, whatever the number of items.
        layoutParams.height = ConvertUtils.dp2px(400);
        rvList.setLayoutParams(layoutParams);
        secAdapter = new BaseSimpleAdapter<CategoryListBean.SecCategoryIdsBean, BaseViewHolder>(context, R.layout.item_auction_seccategory, null) {
            @Override
            protected void bindView(BaseViewHolder holder, final CategoryListBean.SecCategoryIdsBean item) {
                TextView tvText = holder.getView(R.id.tv_secCategory);
                tvText.setText(item.getTitle());
                // Matching by id rather than by reference lets a restored selection highlight even
                // when it is a different object.
                if (selectedSecCategory != null && selectedSecCategory.getId() == item.getId()) {
                    tvText.setBackgroundResource(R.drawable.round2_green);
                    tvText.setTextColor(Color.parseColor("#ffffffff"));
                } else {
                    tvText.setBackgroundResource(R.drawable.border2_666);
                    tvText.setTextColor(Color.parseColor("#ff333333"));
                }
            }
        };
        secAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategoryListBean.SecCategoryIdsBean item = secAdapter.getData().get(position);
                // Tapping the current selection does nothing. applySecCategory runs before the
                // selection changes, and when it returns true the old selection stays, though its
                // bail and help texts have already been hidden.
                if (item != null && (selectedSecCategory == null || selectedSecCategory.getId() != item.getId()) && !applySecCategory(context, item)) {
                    selectedSecCategory = item;
                    List<CategoryListBean.SecCategoryIdsBean.TagListBean> tagList = item.getTagList();
                    // Any tag belongs to one sub category, so a new sub category always starts
                    // with no tag.
                    selectedTag = null;
                    if (ObjectUtils.isNotEmpty(tagList)) {
                        // The footer holding the tag grid is shown only while the chosen sub
                        // category has tags.
                        secAdapter.setFooterView(tagFooterView);
                        tagAdapter.setNewData(tagList);
                    } else {
                        secAdapter.removeAllFooterView();
                    }
                    // A full refresh is used because both the old and the new highlighted cells
                    // must be redrawn.
                    secAdapter.notifyDataSetChanged();
                }
            }
        });
        rvList.setAdapter(secAdapter);
    }

    private void initTagList(final Context context) {
        // The footer is inflated once and reused; only its adapter data changes between sub
        // categories.
        tagFooterView = LayoutInflater.from(context).inflate(R.layout.foot_auction_tag, null);
        RecyclerView rvTags = tagFooterView.findViewById(R.id.rv_tags);
        rvTags.setLayoutManager(new GridLayoutManager(context, 4));
        tagAdapter = new BaseSimpleAdapter<CategoryListBean.SecCategoryIdsBean.TagListBean, BaseViewHolder>(context, R.layout.item_auction_tag, null) {
            @Override
            protected void bindView(BaseViewHolder holder, final CategoryListBean.SecCategoryIdsBean.TagListBean item) {
                TextView tagText = holder.getView(R.id.tv_tag);
                tagText.setText(item.getTagName());
                if (selectedTag != null && selectedTag.getTagId() == item.getTagId()) {
                    tagText.setBackgroundResource(R.drawable.round2_e8f6e8);
                    tagText.setTextColor(Color.parseColor("#ff06BC07"));
                } else {
                    tagText.setBackgroundResource(R.drawable.round2_eee);
                    tagText.setTextColor(Color.parseColor("#ff333333"));
                }
            }
        };
        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CategoryListBean.SecCategoryIdsBean.TagListBean tagListBean = tagAdapter.getData().get(position);
                // There is no deselect, so tapping the chosen tag again keeps it selected.
                selectedTag = tagListBean;
                tagAdapter.notifyDataSetChanged();
            }
        });
        rvTags.setAdapter(tagAdapter);
    }

    private void restoreSelection(Context context) {
        boolean needRestore = false;
        // A stored category id of -1, or one for another category, means the stored choice does
        // not belong to this list and is cleared.
        if (dialogBean.getCurCategoryId() == -1 || dialogBean.getCurCategoryId() != category.getId()) {
            needRestore = true;
        } else {
            for (CategoryListBean.SecCategoryIdsBean item : category.getSecCategory_ids()) {
                if (dialogBean.getCurSecCategoryId() != -1 && dialogBean.getCurSecCategoryId() == item.getId()) {
                    selectedSecCategory = item;
                    if (ObjectUtils.isNotEmpty(item.getTagList())) {
                        for (CategoryListBean.SecCategoryIdsBean.TagListBean tagListBean : item.getTagList()) {
                            // The whole tag list is scanned, so if several tags share the stored
                            // id the last one is chosen.
                            if (tagListBean.getTagId() == dialogBean.getCurTagId()) {
                                selectedTag = tagListBean;
                            }
                        }
                    }
                    break;
                }
            }
            if (selectedSecCategory != null && ObjectUtils.isNotEmpty(selectedSecCategory.getTagList())) {
                secAdapter.setFooterView(tagFooterView);
                tagAdapter.setNewData(selectedSecCategory.getTagList());
            } else {
                secAdapter.removeAllFooterView();
            }
        }
        if (needRestore) {
            selectedSecCategory = null;
            selectedTag = null;
            rightBtn.setText("完成");
            secAdapter.removeAllFooterView();
        }
        // Re-running the checks sets the button label and bail text for the restored choice; the
        // return value is ignored because restoring never refuses a choice.
        applySecCategory(context, selectedSecCategory);
    }

    /**
     * Only the first call builds the dialog, so later calls keep the first context and dismiss
     * listener; it returns this so show can be chained.
     */
    public AuctionCategoryDialog init(Context context, AuctionDismissListener listener) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.dialog_common_theme).setCancelable(true).create();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.animation_right);
            // Clearing the decor padding together with MATCH_PARENT width lets the sheet span the
            // full screen width at the bottom.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_auction_seccategoty, null, false);
            dialog.setView(rootView);
            dialog.setOnDismissListener(this);
            this.dismissCallback = listener;
            initViews(context);
        }
        return this;
    }

    public void show(Context context, AuctionCategoryDialogBean bean, CategoryListBean data) {
        if (bean == null) {
            return;
        }
        this.dialogBean = bean;
        this.category = data;
        // dialogBean and category are already replaced when this returns early for a category
        // without sub categories.
        if (category == null || ObjectUtils.isEmpty(category.getSecCategory_ids())) {
            return;
        }
        // Calling show while the dialog is already open changes nothing on screen.
        if (dialog != null && !dialog.isShowing()) {
            titleText.setText(data.getTitle());
            secAdapter.setNewData(data.getSecCategory_ids());
            dialog.show();
            // Restoring after show means the footer and button text are set on views that are
            // already attached.
            restoreSelection(context);
        }
    }

    public void setListener(AuctionCategoryCallback listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Any exception thrown while dismissing is caught and printed instead of reaching the caller.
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

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The confirm, recharge and web link paths also close through dismiss(), so they notify
        // dismissCallback too; only the left button suppresses it.
        if (dismissCallback != null && dismissEnabled) {
            dismissCallback.onDismissed();
        }
        // Resetting here means a suppression applies to one close only.
        dismissEnabled = true;
    }
}
