/*
 * Lets a seller choose a two-level category, a price, a stock count, a commission percentage and
 * return and free-shipping switches for one goods item, then publishes it. onCreate reads goodsId
 * and saleType from the intent, and only when goodsId is non-empty does it wire the inputs and
 * request the current values. The load callback fills the fields, attaches the switch listener and
 * sets the publish button state. After that, each edit to price, stock or percentage re-runs
 * isFormValid, and the enabled right button calls submit. categoryId, secCategoryId and saleType
 * are shared state read by the return rules, the switch listener and the request parameters.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.statusbar.util.StatusBarUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.model.AuctionCategoryDialogBean;
import com.brabenor.wpt.wptnative.model.CategoryListBean;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.SaleSpecSettingModel;
import com.brabenor.wpt.wptnative.model.ToSalePublishSpecModel;
import com.brabenor.wpt.wptnative.module.workrelease.auction.AuctionCategoryCallback;
import com.brabenor.wpt.wptnative.module.workrelease.auction.AuctionDismissListener;
import com.brabenor.wpt.wptnative.module.workrelease.util.PercentTextWatcher;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.view.dialog.ChatMenuDialog;
import com.brabenor.wpt.wptnative.view.dialog.MessageDialog;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品出售时选择规格和价格
 */
public class SaleSpecSettingActivity extends BaseActivity {
    @BindView(R.id.tv_categoty)
    TextView tvCategoty;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_stock)
    EditText etStock;
    @BindView(R.id.et_proportions)
    EditText etProportions;
    @BindView(R.id.switch_enableReturn)
    Switch switchEnableReturn;
    @BindView(R.id.switch_expressFee)
    Switch switchExpressFee;
    @BindView(R.id.ll_proportions)
    LinearLayout llProportions;
    @BindView(R.id.tv_space_proportions)
    TextView tvSpaceProportions;
    @BindView(R.id.view_proportions_space)
    View viewProportionsSpace;

    /**
     * Comes from the intent; when it is empty no listeners are wired, nothing is loaded and the
     * publish button stays disabled.
     */
    private String goodsId;
    /**
     * Stays -1 until loadSaleSpec or the category picker sets it, and submit sends whatever value
     * it holds, so an item never categorised is sent with "-1".
     */
    private int categoryId = -1;
    private int secCategoryId = -1;
    /**
     * Shown in tvCategoty as "first - second"; isFormValid needs that text to be non-empty.
     */
    private String categoryTitle = "";
    private MessageDialog proportionsTipDialog;
    private AuctionDismissListener categoryDialog;

    private String secCategoryTitle = "";
    /**
     * Read from the intent with a default of 0; only 1 shows the commission row and requires a
     * percentage, and any value other than 0 or 1 makes isFormValid always false.
     */
    private int saleType; //微+商品还是镇店宝商品
    /**
     * Null until a load succeeds; showCategoryPicker does nothing while it is null.
     */
    private SaleSpecSettingModel.DataBean saleSpecData;
    /**
     * Created at most once, so repeated calls to showProportionsInput reuse the same watcher.
     */
    private PercentTextWatcher proportionsWatcher;
    /**
     * Both dialogs are built on first use and then reused, with only their text replaced on each
     * later show.
     */
    private MessageDialog tipDialog;
    private ChatMenuDialog confirmDialog;

    @Override
    protected void clickRightBtn() {
        super.clickRightBtn();
        submit();
    }

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance()
                          .getRouteBean()
                          .getStandardGoodsSetting() + "/" + goodsId + "?type=" + saleType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_spec_setting);
        StatusBarUtil.setColor(SaleSpecSettingActivity.this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        ButterKnife.bind(this);

        initTitleBar();
        goodsId = getIntent().getStringExtra("goodsId");
        saleType = getIntent().getIntExtra("saleType", 0);
        // Without a goodsId the title bar is still set up, but the button stays disabled.
        if (!ObjectUtils.isEmpty(goodsId)) {
            setupViews();
            loadSaleSpec();
        }
    }

    /**
     * setupViews later sets its own click listener on ll_category, which replaces this one, so
     * when goodsId is present category taps reach showCategoryPicker and this switch takes no
     * action.
     */
    @OnClick(R.id.ll_category)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_category:
                break;
        }
    }

    /**
     * 初始化导航栏
     */
    private void initTitleBar() {
        // Starts dimmed and disabled until updateSubmitState finds a valid form.
        initBaseTitle("商品设置", "发布");
        tvRightBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_80ffffff));
        tvRightBtn.setEnabled(false);
    }

    /**
     * 输入规则提示
     */
    private void showTip(String content) {
        // The dialog is built with the first message and later calls only swap the title text, so
        // one instance serves every tip.
        if (tipDialog == null) {
            tipDialog = new MessageDialog().buildWithTitle(mContext, content);
        }
        tipDialog.getTitleView().setText(content);
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    /**
     * 发布失败时的提示弹窗
     */
    private void showConfirm(String tipMsg) {
        // The cancel button colour is set only once, when the dialog is created.
        if (confirmDialog == null) {
            confirmDialog = new ChatMenuDialog().createSimple(mContext, tipMsg, "知道了");
            confirmDialog.getCancelView().setTextColor(ContextCompat.getColor(mContext, R.color.color_06bc07));
        }
        confirmDialog.setTitle(tipMsg);
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Category 7 is the only first-level category in which a saleType 1 item may have the return
     * switch turned off.
     */
    private boolean isSevenDayReturnCategory() {
        return 7 == categoryId;
    }

    /**
     * For saleType 0 these two second-level ids force the return switch on.
     */
    private boolean isReturnRequiredCategory() {
        return 1004 == secCategoryId || 1015 == secCategoryId;
    }

    /**
     * Strips "%" before parsing, so "20%" gives 20. Empty text gives 0, and text that does not
     * parse is logged and also gives 0, which isFormValid treats as no percentage for saleType 1.
     */
    private int getProportions() {
        int proportionsInt = 0;
        try {
            String proportions = etProportions.getText()
                                              .toString()
                                              .trim();
            if (!ObjectUtils.isEmpty(proportions)) {
                proportionsInt = Integer.valueOf(proportions.replace("%", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return proportionsInt;
    }

    /**
     * 更新发布按钮状态
     */
    private void updateSubmitState() {
        if (isFormValid()) {
            tvRightBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
            tvRightBtn.setEnabled(true);
        } else {
            tvRightBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_80ffffff));
            tvRightBtn.setEnabled(false);
        }
    }

    /**
     * The empty checks come first, so the short-circuit means price and stock are parsed only when
     * they have text, and both must then be whole numbers above 0. For example, price "200", stock
     * "5" and saleType 1 with an empty percentage gives false, while the same values with saleType
     * 0 give true.
     */
    private boolean isFormValid() {
        String category = tvCategoty.getText()
                                    .toString()
                                    .trim();
        String price = etPrice.getText()
                              .toString()
                              .trim();
        String stock = etStock.getText()
                              .toString()
                              .trim();
        int proportions = getProportions();
        return ObjectUtils.isNotEmpty(category) && ObjectUtils.isNotEmpty(price) && ObjectUtils.isNotEmpty(stock)
                && Integer.parseInt(price) > 0 && Integer.parseInt(stock) > 0 &&
                (((saleType == 1 && proportions > 0)) || (saleType == 0));
    }


    /**
     * Only afterTextChanged does any work; one instance is shared by the price, stock and
     * percentage fields.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    };

    /**
     * 检测是否有显示过佣金比例输入框
     */
    private boolean isProportionsTipShown() {
        // Reads a flag from the "wpt_file_common" preferences; the default false means the
        // percentage input starts hidden behind a tap area.
        return SPUtils.getInstance("wpt_file_common")
                      .getBoolean(AppConfig.showProportionsKey, false);
    }

    /**
     * 展示佣金比例输入框
     */
    private void showProportionsInput() {
        etProportions.setVisibility(View.VISIBLE);
        if (proportionsWatcher == null) {
            proportionsWatcher = new PercentTextWatcher(etProportions, "", 99L, true);
        }
    }

    /**
     * 切换一类二类分类
     */
    private void showCategoryPicker() {
        // The dialog and its callback are built once. Each show passes a new bean that carries the
        // current ids.
        if (categoryDialog == null) {
            categoryDialog = new AuctionDismissListener().build(mContext);
            categoryDialog.setCallback(new AuctionCategoryCallback() {
                @Override
                public void onConfirm(CategoryListBean categoryListBean, CategoryListBean.SecCategoryIdsBean categoryIdsBean,
                                      CategoryListBean.SecCategoryIdsBean.TagListBean tagListBean) {
                    applyCategory(categoryListBean, categoryIdsBean);
                }
            });
        }
        // The category list and the shop's verify flag come from the loaded data, so taps before a
        // successful load open nothing.
        if (saleSpecData != null) {
            AuctionCategoryDialogBean bean = new AuctionCategoryDialogBean(2, saleSpecData.getShop()
                                                                                          .isIsVerify(), saleSpecData.getCategoryList());
            bean.setCurCategoryId(categoryId);
            bean.setCurSecCategoryId(secCategoryId);
            categoryDialog.show(mContext, bean);
        }
    }

    /**
     * Takes both ids and titles from the chosen pair, then applies the same return rule as
     * loadSaleSpec. Where that rule requires returns, the switch is turned on; otherwise the
     * switch keeps its current state.
     */
    private void applyCategory(CategoryListBean categoryListBean, CategoryListBean.SecCategoryIdsBean categoryIdsBean) {
        categoryId = categoryListBean.getId();
        categoryTitle = categoryListBean.getTitle();
        secCategoryId = categoryIdsBean.getId();
        secCategoryTitle = categoryIdsBean.getTitle();
        tvCategoty.setText(categoryTitle + " - " + secCategoryTitle);
        if (saleType == 1 && !isSevenDayReturnCategory()) {
            switchEnableReturn.setChecked(true);
        }
        if (saleType == 0 && isReturnRequiredCategory()) {
            switchEnableReturn.setChecked(true);
        }
    }

    /**
     * 切换开关状态
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only turning a switch off is checked. The listener's own setChecked(true) calls run
            // it again with isChecked true, so they return at once and show no second tip.
            if (!isChecked) {
                if (buttonView.getId() == R.id.switch_enableReturn) {
                    if (saleType == 1 && !isSevenDayReturnCategory()) {
                        // isChecked is false in this branch, so this turns the switch back on.
                        switchEnableReturn.setChecked(!isChecked);
                        showTip("微+商品须支持7天包退");
                    } else if (saleType == 0 && isReturnRequiredCategory()) {
                        switchEnableReturn.setChecked(true);
                        showTip("此分类必须设置7天包退");
                    }
                } else if (buttonView.getId() == R.id.switch_expressFee) {
                    // Free shipping is forced back on for both sale types, so this switch cannot
                    // stay off.
                    switchExpressFee.setChecked(!isChecked);
                    if (saleType == 1) {
                        showTip("微+商品只支持包邮");
                    } else {
                        showTip("镇店宝商品只支持包邮");
                    }
                }
            }
        }
    };

    /**
     * 初始化输入框、提示
     */
    private void setupViews() {
        findViewById(R.id.ll_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryPicker();
            }
        });

        // On the first ever visit the percentage input stays hidden behind tvSpaceProportions.
        // Tapping it reveals the input and shows the explanation, which also stores the flag.
        if (saleType == 1) {
            viewProportionsSpace.setVisibility(View.VISIBLE);
            llProportions.setVisibility(View.VISIBLE);
            if (isProportionsTipShown()) {
                showProportionsInput();
            } else {
                etProportions.setVisibility(View.GONE);
                tvSpaceProportions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProportionsInput();
                        showProportionsTip();
                    }
                });
            }
        } else {
            viewProportionsSpace.setVisibility(View.GONE);
            llProportions.setVisibility(View.GONE);
        }

        // The two sale types differ here only in the numeric argument given to the price watcher:
        // 50000 for saleType 1 and 100000000 otherwise.
        if (saleType == 1) {
            new PercentTextWatcher(etPrice, "0", 50000L, false);
        } else {
            new PercentTextWatcher(etPrice, "0", 100000000L, false);
        }

        new PercentTextWatcher(etStock, "", 99L, false);

        // All three fields share textWatcher, so any edit to them recomputes the publish button
        // state.
        etPrice.addTextChangedListener(textWatcher);
        etStock.addTextChangedListener(textWatcher);
        etProportions.addTextChangedListener(textWatcher);
    }

    /**
     * 获取发售商品详细数据
     */
    private void loadSaleSpec() {
        // The callback acts only on code 0 with non-empty data and goods data. In any other case
        // the fields stay empty and the button stays disabled.
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);
        WPTHttpManager.getInstance()
                      .get("/app/v1.0/standardgoodsmanage/sale-publish-l", params, SaleSpecSettingModel.class, new WPTHttpManager.HttpCallback() {
                          @Override
                          public void onHttpResponse(HttpResponse response) throws Exception {
                              if (response.getCode() == 0) {
                                  SaleSpecSettingModel saleSpecSettingModel = (SaleSpecSettingModel) response.getData();
                                  saleSpecData = saleSpecSettingModel.getData();
                                  if (!ObjectUtils.isEmpty(saleSpecData)) {
                                      SaleSpecSettingModel.DataBean.StandardGoodsDataBean standardGoodsData = saleSpecData.getStandardGoodsData();
                                      if (!ObjectUtils.isEmpty(standardGoodsData)) {
                                          // A negative current value falls back to the record
                                          // value; for example, category -1 with record category 3
                                          // gives categoryId 3.
                                          categoryId = standardGoodsData.getCategory() < 0 ? standardGoodsData.getRecordCategory() : standardGoodsData.getCategory();
                                          secCategoryId = standardGoodsData.getSecCategory() < 0 ? standardGoodsData.getRecordSecCategory() : standardGoodsData.getSecCategory();

                                          List<CategoryListBean> categoryList = saleSpecSettingModel.getData()
                                                                                                    .getCategoryList();
                                          // Finds the first-level entry whose id matches
                                          // categoryId and takes its title, then searches that
                                          // entry's second-level list. If no second-level id
                                          // matches, secCategoryTitle stays "" and the text ends
                                          // in " - ".
                                          if (ObjectUtils.isNotEmpty(categoryList) && categoryId >= 0) {
                                              for (int i = 0; i < categoryList.size(); i++) {
                                                  CategoryListBean category = categoryList.get(i);
                                                  if (categoryId == category.getId()) {
                                                      categoryTitle = category.getTitle();
                                                      if (ObjectUtils.isEmpty(category.getSecCategory_ids())) {
                                                          break;
                                                      }
                                                      for (int j = 0; j < category.getSecCategory_ids()
                                                                                  .size(); j++) {
                                                          CategoryListBean.SecCategoryIdsBean categoryIdsBean = category.getSecCategory_ids()
                                                                                                                        .get(j);
                                                          if (secCategoryId == categoryIdsBean.getId()) {
                                                              secCategoryTitle = categoryIdsBean.getTitle();
                                                              break;
                                                          }
                                                      }
                                                  }
                                              }
                                          }
                                          // Left unset when no first-level id matched, so the
                                          // category check in isFormValid fails until one is
                                          // picked.
                                          if (ObjectUtils.isNotEmpty(categoryTitle)) {
                                              tvCategoty.setText(categoryTitle + " - " + secCategoryTitle);
                                          }

                                          // These setText calls fire textWatcher, which setupViews
                                          // has already attached.
                                          if (standardGoodsData.getPrice() > 0) {
                                              etPrice.setText("" + standardGoodsData.getPrice());
                                          }

                                          if (standardGoodsData.getStock() > 0) {
                                              etStock.setText("" + standardGoodsData.getStock());
                                          }

                                          // The current percentage wins over the record one; both
                                          // are shown with a "%" suffix, which getProportions
                                          // strips again.
                                          if (saleType == 1) {
                                              if (standardGoodsData.getProportions() > 0) {
                                                  etProportions.setText(standardGoodsData.getProportions() + "%");
                                              } else if (standardGoodsData.getRecordProportions() > 0) {
                                                  etProportions.setText(standardGoodsData.getRecordProportions() + "%");
                                              }
                                          }

                                          // This is the same rule as in applyCategory. Otherwise
                                          // the switch follows the server value, and only 1 turns
                                          // it on.
                                          if ((saleType == 1 && !isSevenDayReturnCategory()) || (saleType == 0 && isReturnRequiredCategory())) {
                                              switchEnableReturn.setChecked(true);
                                          } else {
                                              switchEnableReturn.setChecked(1 == standardGoodsData.getEnableReturn());
                                          }
                                          switchExpressFee.setChecked(true);

                                          // The listener is attached after the initial setChecked
                                          // calls, so the loaded values never trigger a tip.
                                          switchEnableReturn.setOnCheckedChangeListener(checkedChangeListener);
                                          switchExpressFee.setOnCheckedChangeListener(checkedChangeListener);

                                          updateSubmitState();
                                      }
                                  }
                              }
                          }
                      });
    }

    private void showProportionsTip() {
        // Stores the flag before showing the dialog, so on later visits isProportionsTipShown
        // returns true and the input appears directly.
        SPUtils.getInstance("wpt_file_common")
               .put(AppConfig.showProportionsKey, true);

        if (proportionsTipDialog == null) {
            // The content gives a worked split: price 200 at 20% leaves 40 to the distributor and
            // 160 to the supplier.
            proportionsTipDialog = new MessageDialog().build(mContext, "设置佣金比例后\n成交的货款部分将给分销商",
                                                             "例: 商品价格为200 佣金比例为20%，\n则成交后分销商得40，供货商得160。", "", "我知道了");
            proportionsTipDialog.getTitleView()
                                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            proportionsTipDialog.getContentView()
                                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        proportionsTipDialog.show();
    }

    /**
     * Sends the current state. An empty percentage goes as "0", expressFee is "freePost" when
     * checked and empty otherwise, and enableReturn is "1" or "0".
     */
    private void submit() {
        if (!isFormValid()) {
            ToastUtils.showShort("参数有误");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        String price = etPrice.getText()
                              .toString()
                              .trim();
        String stock = etStock.getText()
                              .toString()
                              .trim();
        int proportions = getProportions();

        params.put("goodsId", goodsId);
        params.put("category", categoryId + "");
        params.put("secCategory", secCategoryId + "");
        params.put("proportions", proportions + "");
        params.put("price", price);
        params.put("stock", stock);
        params.put("expressFee", switchExpressFee.isChecked() ? "freePost" : "");
        params.put("enableReturn", switchEnableReturn.isChecked() ? "1" : "0");
        WPTHttpManager.getInstance()
                      .get("/app/v1.0/standardgoodsmanage/to-sale-publish-l", params, ToSalePublishSpecModel.class, new WPTHttpManager.HttpCallback() {
                          @Override
                          public void onHttpResponse(HttpResponse response) throws Exception {
                              // On a non-zero code the server message is shown and the page stays
                              // open. On success it posts an EventBusModel(25), returns RESULT_OK
                              // and closes.
                              if (response.getCode() != 0) {
                                  showConfirm(response.getMsg());
                              } else {
                                  EventBus.getDefault()
                                          .post(new EventBusModel(25));
                                  setResult(RESULT_OK);
                                  finish();
                              }
                          }
                      }, false);
    }
}
