/*
 * Drives a screen for composing an item listing from a description, up to nine images and one
 * video, then saving it as a draft or passing it on to sale settings. onCreate reads the intent,
 * builds the media grid, restores the locally saved draft and requests publish data. That reply
 * sets the seller flags, builds the category block and may load a server-side copy of the item.
 * Every grid list built here has a fixed shape: image entries (type 0), then an add-image tile
 * while there are fewer than nine images, then one video slot as the last entry. The video slot is
 * either a placeholder tile (type 1) or a video (type 2). pendingAction carries a step across
 * leaving and returning to the screen; onResume reloads data for that step and then clears it.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.statusbar.util.StatusBarUtil;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.im.chat.JumpRouter;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.base.WPTMusicInitInfo;
import com.brabenor.wpt.wptnative.model.AuctionCategoryDialogBean;
import com.brabenor.wpt.wptnative.model.AuctionShopBean;
import com.brabenor.wpt.wptnative.model.CategoryListBean;
import com.brabenor.wpt.wptnative.model.CommonModel;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.GoodsPublishModel;
import com.brabenor.wpt.wptnative.model.MusicInitModel;
import com.brabenor.wpt.wptnative.model.PublishTemplateModel;
import com.brabenor.wpt.wptnative.model.QiniuUploadTokenModel;
import com.brabenor.wpt.wptnative.model.SelectedCategoryTags;
import com.brabenor.wpt.wptnative.model.ToGoodsPublishModel;
import com.brabenor.wpt.wptnative.model.WorksModel;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.brabenor.wpt.wptnative.module.webview.LocalVideoActivity;
import com.brabenor.wpt.wptnative.module.workrelease.adapter.PublishTemplateAdapter;
import com.brabenor.wpt.wptnative.module.workrelease.adapter.WorksAdapter;
import com.brabenor.wpt.wptnative.module.workrelease.auction.AuctionCategoryCallback;
import com.brabenor.wpt.wptnative.module.workrelease.auction.AuctionDismissListener;
import com.brabenor.wpt.wptnative.module.workrelease.util.AuctionTimeUtils;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.JsonUtils;
import com.brabenor.wpt.wptnative.report.PhotoUploader;
import com.brabenor.wpt.wptnative.report.TxPhotoSignManager;
import com.brabenor.wpt.util.ToastHelper;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.dialog.AgreementDialog;
import com.brabenor.wpt.wptnative.view.dialog.ChatMenuDialog;
import com.brabenor.wpt.wptnative.view.dialog.DialogClickListener;
import com.brabenor.wpt.wptnative.view.dialog.LayoutDialog;
import com.brabenor.wpt.wptnative.view.dialog.LoadingDialog;
import com.brabenor.wpt.wptnative.view.decoration.TemplateItemDecoration;
import com.brabenor.wpt.wptnative.view.zoomviewpager.VpZoomActivity;
import com.evrenor.library.media.video.VideoUploader;
import com.evrenor.library.permission.PermissionRationaleDialog;
import com.evrenor.library.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import net.nightwhistler.htmlspanner.HtmlClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkReleaseActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, HtmlClickListener {

    /**
     * Request code passed to the photo picker and matched in onActivityResult; any other request
     * code is ignored there.
     */
    private static final int REQUEST_CODE_CHOOSE = 233;

    /**
     * Set from the publish data reply; decides whether the add-video tile opens the video source
     * choice or the real-name dialog.
     */
    private boolean isVerified;//店铺是否认证
    /**
     * Publish data from the last successful loadGoodsDetail reply, null until that reply arrives;
     * validateSubmit, fillTemplateCategories and onClick read it.
     */
    private GoodsPublishModel.DataBean goodsData;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.et_works_content)
    EditText etWorksContent;
    @BindView(R.id.rv_works)
    RecyclerView rvWorks;
    @BindView(R.id.tv_show_agreement)//协议
            TextView tvShowAgreement;
    @BindView(R.id.stub_category)
    ViewStub stubCategory;

    /**
     * Assigned only when the category stub is inflated in fillTemplateCategories.
     */
    private RecyclerView templateRecycler;
    /**
     * Copied from the reply and set to 2 after a successful agreement request; showAgreementDialog
     * passes false to the dialog only when this is 1.
     */
    private int agreementStatus;
    private AgreementDialog agreementDialog;//协议弹窗

    private WorksAdapter worksAdapter;
    /**
     * Images handed in through the intent extra; restoreDraft places them at the front of the
     * grid.
     */
    private ArrayList<WorksModel> uploadedImages;
    private PublishTemplateAdapter templateAdapter;
    /**
     * Gates the upload and description tips; closing the description tip clears it for the rest of
     * this screen's life.
     */
    private boolean isNoviceSeller;

    private LoadingDialog uploadProgressDialog;
    /**
     * Empty for a new listing. It is set from the launching intent, from onNewIntent, or from a
     * successful submit, so later submits and reloads address the same item.
     */
    private String goodsId;//草稿id
    private ChatMenuDialog draftDialog;//是否保存草稿弹框
    private ChatMenuDialog tipDialog;//提示对话框
    private AlertDialog realNameDialog;//认证弹窗
    /**
     * Gates the upload tip; closing that tip clears it.
     */
    private boolean fromNewProducts;
    private PopupWindow tipsPopup;
    private ImageView tipsImage;
    /**
     * Video cover held across a reload so that the reply does not replace a cover already shown
     * locally; loadGoodsDetail uses it once and then clears it.
     */
    private String localVideoId;

    private AuctionDismissListener categoryDialog;
    private CategoryListBean category;
    /**
     * Second-level category. Submit needs it, together with category, to send any category fields,
     * and the template list stays hidden while it is null.
     */
    private CategoryListBean.SecCategoryIdsBean secCategory;
    private CategoryListBean.SecCategoryIdsBean.TagListBean tag;
    private ChatMenuDialog videoSourceDialog;
    private TextView categoryText;
    private View categoryView;
    private ChatMenuDialog errorDialog;
    /**
     * Template attributes the user has to fill in; reset and refilled whenever templates are
     * loaded, and checked in validateSubmit.
     */
    private SelectedCategoryTags selectedTags;
    //返回页面时要执行的步骤，0为不执行
    private int pendingAction;
    /**
     * The same values tag the tips popup with the tip it shows, and they name the reload step that
     * onResume runs.
     */
    private final int STEP_NONE = 0;
    private final int STEP_DESC_TIPS = 1;
    private final int STEP_UPLOAD_TIPS = 2;
    private final int STEP_DRAG_TIPS = 3;

    /**
     * Needed for recording a new video.
     */
    private String[] cameraPermissions = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    /**
     * Needed both for the photo picker and for picking a local video.
     */
    private String[] storagePermissions = com.yanzhenjie.permission.Permission.Group.STORAGE;
    private PermissionRationaleDialog mediaHelper;
    /**
     * Set once an upload or description tip has been shown; after that, updateTipsVisibility never
     * shows the drag tip for this activity instance.
     */
    private boolean tipsShownOnce = false;

    /**
     * Chooses which screen opens once permissions are granted and which toast is shown when they
     * are denied.
     */
    private enum MediaType {
        camera, video, cameraPhoto, videoPhoto
    }

    OnItemDragListener dragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        }
    };

    /**
     * Receives results from the category dialog. That dialog opens only from rl_category, whose
     * listener is set in fillTemplateCategories after categoryText and templateRecycler are
     * assigned, so both are non-null when these callbacks run.
     */
    private AuctionCategoryCallback categoryCallback = new AuctionCategoryCallback() {
        // Closing the dialog queues a reload for the next onResume. loadGoodsDetail returns early
        // for this step right after refreshing the seller flags, so the category, grid and tips
        // stay as they are.
        @Override
        public void onDismiss() {
            pendingAction = STEP_DRAG_TIPS;
        }

        @Override
        public void onCategorySelected(CategoryListBean selectedCategory, CategoryListBean.SecCategoryIdsBean selectedSecCategory,
                                       CategoryListBean.SecCategoryIdsBean.TagListBean selectedTag) {
            // Stores the chosen levels and rewrites the label. The tag set keeps its attribute
            // entries and only takes the new second-level id, which is skipped when no second
            // level was chosen.
            category = selectedCategory;
            secCategory = selectedSecCategory;
            tag = selectedTag;
            categoryText.setText(buildCategoryText());
            if (null == selectedTags) {
                selectedTags = new SelectedCategoryTags();
            }
            if (null != secCategory) {
                selectedTags.setId("" + secCategory.getId());
            }
        }

        // Replacing the templates clears every chosen attribute first; a null model or an empty
        // list hides the template list.
        @Override
        public void onTemplateLoaded(PublishTemplateModel model) {
            if (null == selectedTags) {
                selectedTags = new SelectedCategoryTags();
            }
            selectedTags.reset();
            templateAdapter.setNewData(model == null ? null : model.getData());
            boolean isEmpty = model == null || model.getData() == null || model.getData().size() == 0;
            templateRecycler.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * Order matters here. Views are bound before initWorksList uses them, the intent extras are
     * read before restoreDraft (run from initWorksList) uses uploadedImages and goodsId, and
     * pendingAction is reset before it is passed to loadGoodsDetail so the first reply fills the
     * whole screen. The registration check avoids a second register call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_release);
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fromNewProducts = getIntent().getBooleanExtra("fromNewProducts", false);
        goodsId = getIntent().getStringExtra("goodsId");
        uploadedImages = (ArrayList<WorksModel>) getIntent().getSerializableExtra("uploadImgList");
        initTitleBar();
        initWorksList();
        mediaHelper = new PermissionRationaleDialog();
        pendingAction = STEP_NONE;
        loadGoodsDetail(pendingAction);//请求发布时所需数据
        requestMusicInit();

    }

    /**
     * Uses the publish route, with "/" and the goods id appended when editing; for example, id 42
     * gives the publish route followed by "/42".
     */
    @Override
    protected String getPageRoute() {
        return ObjectUtils.isEmpty(goodsId) ? WPTHrefBean.getInstance().getRouteBean().getPublish() : WPTHrefBean.getInstance().getRouteBean().getPublish() + "/" + goodsId;
    }

    /**
     * Joins the CDN base, "img/" and the file name, so base "cdn/" with "a.jpg" gives
     * "cdn/img/a.jpg". If either part is empty the result is "", which loadGoodsDetail treats as a
     * reason to skip that image.
     */
    private String buildImageUrl(String cdnUrl, String imageName) {
        String url;
        try {
            url = !ObjectUtils.isEmpty(cdnUrl) && !ObjectUtils.isEmpty(imageName) ? cdnUrl + "img/" + imageName : "";
        } catch (Exception e) {
            e.printStackTrace();
            url = "";
        }
        return url;
    }

    /**
     * Collects the server ids of image entries (type 0) in grid order, so the order the user drags
     * to is the order that gets submitted. Tiles and the video are skipped, and a missing or empty
     * adapter gives an empty list.
     */
    private List<String> collectImageServerIds() {
        List<String> imageServerIds = new ArrayList<>();
        try {
            if (null != worksAdapter && !ObjectUtils.isEmpty(worksAdapter.getData())) {
                for (int i = 0; i < worksAdapter.getData().size(); i++) {
                    if (worksAdapter.getData().get(i).getType() == 0) {
                        imageServerIds.add(worksAdapter.getData().get(i).getServerId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageServerIds;
    }

    /**
     * 提交商品信息
     * 提交时校验所有字段信息
     */
    private void submitGoods(boolean isGoAuction) {
        // validateSubmit returns true on failure and has already shown the reason, so the method
        // stops before the loading state appears.
        if (validateSubmit()) {
            return;
        }
        showLoading(getString(R.string.loading));
        HashMap<String, String> params = new HashMap<>();
        // A new item is sent with an empty goodsId rather than leaving the key out.
        if (ObjectUtils.isNotEmpty(goodsId)) {
            params.put("goodsId", goodsId);
        } else {
            params.put("goodsId", "");
        }
        params.put("content", etWorksContent.getText().toString().trim());
        params.put("depotPrId", "");
        params.put("depotUserId", "");
        params.put("type", "normal");
        params.put("appSource", "android");

        // Category fields are sent only when both levels are chosen, and the tag id is added only
        // on top of them.
        if (null != category && null != secCategory) {
            params.put("category", category.getId() + "");
            params.put("secCategory", secCategory.getId() + "");
            if (null != tag) {
                params.put("tagId", tag.getTagId() + "");
            }
        }
        if (null != selectedTags && !selectedTags.isEmpty()) {
            params.put("secCategoryTemplate", selectedTags.format());
        }
        List<String> imageServerIds = collectImageServerIds();

        // The ids are sent as a JSON array, for example ["a","b"]; with no images the key is left
        // out.
        if (ObjectUtils.isNotEmpty(imageServerIds)) {
            params.put("imgList", JsonUtils.toJson(imageServerIds));
        }
        // getVideoServerId returns "" when the slot holds no uploaded video, and the key is then
        // left out.
        String videoServerId = getVideoServerId();
        if (ObjectUtils.isNotEmpty(videoServerId)) {
            params.put("video", videoServerId);
        }
        WPTHttpManager.getInstance().post("/app/v1.0/salemanage/to-goods-publish-l", params, ToGoodsPublishModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // Loading is hidden before any code is checked, so it also disappears on failure.
                hideLoading();
                if (response.getCode() == 0) {
                    ToGoodsPublishModel model = (ToGoodsPublishModel) response.getData();
                    // The returned id is kept so the next submit updates this item instead of
                    // creating another one.
                    if (ObjectUtils.isNotEmpty(model.getData()) && model.getCode() == 0 && ObjectUtils.isNotEmpty(model.getData().getGoodsId())) {
                        goodsId = model.getData().getGoodsId();
                        // Going on to sale settings queues STEP_DESC_TIPS. On return, onResume
                        // reloads the item while keeping the chosen category and the local video
                        // cover.
                        if (isGoAuction) {
                            pendingAction = STEP_DESC_TIPS;
                            Intent intent = new Intent(mContext, AuctionSaleSettingActivity.class);
                            intent.putExtra("goodsId", goodsId);
                            startActivity(intent);
                        } else {
                            ToastHelper.showToast(mContext, "草稿已保存\n可在草稿箱查看");
                            finish();
                        }
                    }
                }
            }
        });

    }

    private void fillTemplateCategories() {
        if (null != goodsData) {
            // Sets category, secCategory and tag from the publish data whether or not the block
            // below is shown, and returns the label text for them.
            String categoryStr = applyCategoryMap(AuctionTimeUtils.buildVerifiedCategoryMap(goodsData.getShop(), goodsData.getSale(), goodsData.getLib(), goodsData.getCategoryList()));
            if (AuctionTimeUtils.isQualifiedSeller(goodsData.getShop())) {
                // The ViewStub can be inflated only once. After inflation it has no parent, so
                // later calls reuse categoryView.
                if (stubCategory.getParent() != null) {
                    categoryView = stubCategory.inflate();
                }
                RelativeLayout rlCategory = (RelativeLayout) categoryView.findViewById(R.id.rl_category);
                rlCategory.setOnClickListener(this);
                templateRecycler = (RecyclerView) categoryView.findViewById(R.id.rv_template);
                templateRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                TemplateItemDecoration itemDecoration = new TemplateItemDecoration(ConvertUtils.dp2px(20), ConvertUtils.dp2px(10));
                templateRecycler.addItemDecoration(itemDecoration);
                templateAdapter = new PublishTemplateAdapter(goodsData.getTemplateList());
                templateRecycler.setAdapter(templateAdapter);
                // The template list starts hidden unless templates exist and a second level is
                // already chosen.
                if (ObjectUtils.isEmpty(goodsData.getTemplateList()) || null == secCategory) {
                    templateRecycler.setVisibility(View.GONE);
                } else {
                    templateRecycler.setVisibility(View.VISIBLE);
                }
                categoryText = (TextView) categoryView.findViewById(R.id.tv_category);
                if (ObjectUtils.isNotEmpty(categoryStr)) {
                    categoryText.setText(categoryStr);
                }
                if (null == selectedTags) {
                    selectedTags = new SelectedCategoryTags();
                }
                // The tag set is rebuilt from scratch from the publish data's template list.
                selectedTags.reset();
                List<PublishTemplateModel.DataBean> list = goodsData.getTemplateList();
                if (null != list && list.size() > 0) {
                    PublishTemplateModel.DataBean first = list.get(0);
                    //分类id取第一个模板id的前缀
                    String[] parts = first.getId().split("_");
                    if (null != parts && parts.length > 0) {
                        String check_id = parts[0];
                        selectedTags.setId(check_id);
                    }
                }

                // A null list is treated as empty, so no tags are added.
                for (PublishTemplateModel.DataBean templateModel : null == list ? new ArrayList<PublishTemplateModel.DataBean>() : list) {
                    // Each template starts with an empty value and carries its id, title, sort and
                    // option flag, so checkSufficent can report a missing one by name.
                    selectedTags.updateTag(new SelectedCategoryTags.SelectedTag(templateModel.getId(), "", templateModel.getTitle(), templateModel.getSort(), templateModel.isOption()));
                }

            }
        }
    }

    /**
     * 提交校验，校验不通过时返回true
     * eg.1,描述内容不能为空
     * eg.2,图片最少有一个
     */
    private boolean validateSubmit() {
        // Checks run in order and stop at the first failure: empty description, no image entry, a
        // missing second-level category when AuctionTimeUtils.canPublish allows publishing, and
        // then required template attributes. Exceptions are caught, and the method then returns
        // false.
        try {
            String content = etWorksContent.getText().toString().trim();
            if (ObjectUtils.isEmpty(content)) {
                // One tip dialog is shared by both messages, so its title is set again before each
                // show.
                if (null == tipDialog) {
                    tipDialog = new ChatMenuDialog().createSimple(mContext, "描述不能为空!", "知道了");
                    tipDialog.getCancelView().setTextColor(ContextCompat.getColor(mContext, R.color.color_06bc07));
                }
                tipDialog.getTitleView().setText("描述不能为空!");
                if (!tipDialog.isShowing()) {
                    tipDialog.show();
                }
                return true;
            }
            if (!hasLocalImage()) {
                if (null == tipDialog) {
                    tipDialog = new ChatMenuDialog().createSimple(mContext, "图片最少有一个!", "知道了");
                    tipDialog.getCancelView().setTextColor(ContextCompat.getColor(mContext, R.color.color_06bc07));
                }
                tipDialog.getTitleView().setText("图片最少有一个!");
                if (!tipDialog.isShowing()) {
                    tipDialog.show();
                }
                return true;
            }
            if (AuctionTimeUtils.canPublish(goodsData.getDepotPro(), goodsData.getShop(), goodsData.getSale().getIsHolder()) && null == secCategory) {
                ToastUtils.showShort("请选择分类");
                return true;
            }
            // When the check fails, result.name is shown in a toast as a required field.
            SelectedCategoryTags.CheckResult result = selectedTags.checkSufficent();
            if (!result.isValid) {
                ToastUtils.showShort(result.name + "为必选项");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called when the agreement is accepted in showAgreementDialog; a successful reply marks
     * agreementStatus as 2, and a failed one changes nothing.
     */
    private void requestAgreement() {
        WPTHttpManager.getInstance().get("/app/v1.0/salemanage/agreement-l", new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                if (response.getCode() == 0) {
                    CommonModel commonModel = (CommonModel) response.getData();
                    if (ObjectUtils.isNotEmpty(commonModel)) {
                        if (commonModel.getCode() == 0) {//协议签名成功
                            agreementStatus = 2;
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches music settings and caches them in the WPTMusicInitInfo singleton only when both the
     * transport code and the body code are 0; failures are ignored.
     */
    private void requestMusicInit() {
        WPTHttpManager.getInstance().get("/app/v1.0/music/get-music-init", MusicInitModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                if (response.getCode() == 0) {
                    MusicInitModel musicmodel = (MusicInitModel) response.getData();
                    if (ObjectUtils.isNotEmpty(musicmodel) && musicmodel.getCode() == 0) {
                        WPTMusicInitInfo.getInstance().writeMusicModel(musicmodel);
                    }
                }
            }
        });
    }

    /**
     * Sets up the four-column grid, the description listener, drag support and the child clicks.
     * restoreDraft fills the grid here, before the publish data reply arrives; that reply may
     * later replace the content through refreshWorksView or resetWorks.
     */
    private void initWorksList() {
        rvWorks.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Starts with no data; restoreDraft supplies the list below.
        worksAdapter = new WorksAdapter(mContext, null);
        tvShowAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAgreementDialog();
            }
        });

        etWorksContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text closes a description tip that is showing. The submit button state is
                // refreshed on every change, including deletions.
                if ((null != s) && ObjectUtils.isNotEmpty(s.toString())) {
                    dismissTipsOfType(STEP_DESC_TIPS);
                }
                refreshSubmitButton();
            }
        });

        // Lets the description scroll inside the scrolling page; see onTouch.
        etWorksContent.setOnTouchListener(this);

        // A drag starts from an entry's image view, and reordering changes the order that
        // collectImageServerIds returns.
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(worksAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(rvWorks);
        worksAdapter.enableDragItem(helper, R.id.iv_works_image, true);
        worksAdapter.setOnItemDragListener(dragListener);
        rvWorks.setAdapter(worksAdapter);
        restoreDraft();//恢复草稿数据
        refreshSubmitButton();
        worksAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_works_close_image:
                        if (null != worksAdapter && !ObjectUtils.isEmpty(worksAdapter.getData())) {
                            // After the removal, the second-last entry is checked. If it is not a
                            // tile, the grid was full and had no add tile, so one is inserted
                            // before the video slot. For example, nine images plus the video slot
                            // make ten entries; removing one leaves nine, entry 7 is an image, and
                            // the add tile goes in at index 8.
                            worksAdapter.remove(position);
                            WorksModel lastImg = worksAdapter.getData().get(worksAdapter.getData()
                                    .size() - 2);
                            if (null == lastImg || 1 != lastImg.getType()) {
                                worksAdapter.addData(worksAdapter.getData().size() - 1, createAddImageItem());
                            }//重新添加一个上传位置
                            // The drag tip only applies while there are at least two images.
                            if (collectImageServerIds().size() < 2) {
                                dismissTipsOfType(STEP_DRAG_TIPS);
                            }
                            refreshSubmitButton();
                        }
                        break;
                    case R.id.iv_works_video:
                        // Plays the recorded URL when there is one. Otherwise it builds a URL from
                        // the server id, adding ".mp4" if missing, so "v1" becomes "v1.mp4".
                        WorksModel video = worksAdapter.getData().get(position);
                        if (!ObjectUtils.isEmpty(video.getVideoUrl())) {
                            Intent video1 = new Intent(mContext, LocalVideoActivity.class);
                            video1.putExtra("url", video.getVideoUrl());
                            startActivity(video1);
                        } else {
                            String serverId = worksAdapter.getData().get(position).getServerId();
                            if (ObjectUtils.isNotEmpty(serverId)) {
                                if (!serverId.endsWith(".mp4")) {
                                    serverId += ".mp4";
                                }
                                String url = "https://media.example/" + serverId;
                                Intent intent = new Intent(mContext, LocalVideoActivity.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                        }

                        break;
                    case R.id.ll_works_spec:
                        if (null == worksAdapter || ObjectUtils.isEmpty(worksAdapter.getData())) {
                            return;
                        }
                        // A tile is identified by its icon resource. The video tile needs a
                        // verified shop; otherwise the real-name dialog is shown.
                        if (R.mipmap.add_video_icon == worksAdapter.getData().get(position).getWorksResId()) {
                            AppConfig.flag = 1;
                            if (isVerified) {
                                showVideoSourceDialog();
                            } else {
                                showRealNameDialog();
                            }
                        } else if (R.mipmap.add_image_icon == worksAdapter.getData().get(position).getWorksResId()) {//打开相册
                            // The image tile opens the photo picker once storage permission is
                            // granted.
                            requestMediaPermissions(MediaType.cameraPhoto, storagePermissions);
                        }
                        break;
                    case R.id.iv_works_close_video:
                        if (null != worksAdapter && !ObjectUtils.isEmpty(worksAdapter.getData())) {
                            // Closing the video puts a placeholder back at the same position, so
                            // the video slot stays last.
                            worksAdapter.setData(position, createVideoPlaceholder("15秒视频"));//添加视频占位模块
                        }
                        break;
                    case R.id.iv_works_image:
                        if (null != worksAdapter && !ObjectUtils.isEmpty(worksAdapter.getData())) {
                            // Opens the zoom viewer at the tapped position with the adapter's
                            // local ids.
                            Intent intent = new Intent(mContext, VpZoomActivity.class);
                            intent.putExtra("image_urls", worksAdapter.getLocalIds());
                            intent.putExtra("image_index", position);
                            intent.putExtra("share_flag", 0);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    /**
     * The listener is set again on every show. Choice 1 records a new video with camera and audio
     * permissions; choice 2 picks a local video with storage permission.
     */
    private void showVideoSourceDialog() {
        if (null == videoSourceDialog) {
            videoSourceDialog = new ChatMenuDialog().createWithoutTitle(mContext, "录像", "本地视频");
        }
        videoSourceDialog.setListener(new DialogClickListener() {
            @Override
            public void onClick(AlertDialog dlg, int which) {
                switch (which) {
                    case 1:
                        requestMediaPermissions(MediaType.video, cameraPermissions);
                        break;
                    case 2:
                        requestMediaPermissions(MediaType.videoPhoto, storagePermissions);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * The button is enabled and fully white only when canSubmit holds; otherwise it is dimmed and
     * disabled.
     */
    private void refreshSubmitButton() {
        if (canSubmit()) {
            tvRightBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
            tvRightBtn.setEnabled(true);
        } else {
            tvRightBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_80ffffff));
            tvRightBtn.setEnabled(false);
        }
    }

    /**
     * Needs non-empty trimmed text and at least one image entry; the category and template checks
     * are left to validateSubmit at submit time.
     */
    private boolean canSubmit() {
        //描述,本地图片
        String content = etWorksContent.getText().toString().trim();
        if (hasLocalImage() && ObjectUtils.isNotEmpty(content)) {
            return true;
        }
        return false;
    }

    /**
     * 发布协议监听事件
     */
    private void showAgreementDialog() {
        // The dialog is built once. Choice 0 closes it and sends the agreement request; choices -1
        // and 1 only close it.
        if (null == agreementDialog) {
            agreementDialog = new AgreementDialog().create(mContext);
            agreementDialog.setListener(new DialogClickListener() {
                @Override
                public void onClick(AlertDialog dlg, int which) {
                    switch (which) {
                        case -1:
                            agreementDialog.dismiss();
                            break;
                        case 0:
                            agreementDialog.dismiss();
                            requestAgreement();
                            break;
                        case 1:
                            agreementDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Only status 1 shows the dialog with false; any other value, including 2 after
        // acceptance, passes true.
        if (agreementStatus == 1) {
            agreementDialog.show(false);
        } else {
            agreementDialog.show(true);
        }
    }

    private void showRealNameDialog() {
        // Built once, aligned to the bottom and full width with 10 dp side padding. The auth
        // button closes it and opens the verification page; cancel only closes it.
        if (null == realNameDialog) {
            //实名认证
            realNameDialog = new AlertDialog.Builder(mContext, R.style.dialog_common_theme).setCancelable(true).create();
            Window window = realNameDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dlg_bottom_style);
            window.getDecorView().setPadding(ConvertUtils.dp2px(10), 0, ConvertUtils.dp2px(10), 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            View realNameLayout = LayoutInflater.from(mContext).inflate(R.layout.dialog_real_name_auth, null);
            realNameDialog.setView(realNameLayout);
            TextView tvAuth = (TextView) realNameLayout.findViewById(R.id.tv_auth);
            TextView tvCancel = (TextView) realNameLayout.findViewById(R.id.tv_cancel);
            //立即认证
            tvAuth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (realNameDialog != null && realNameDialog.isShowing()) {
                        realNameDialog.dismiss();
                    }
                    WebNavigator.getInstance().open(mContext, UrlConfig.myVerifyUrl);
                }
            });
            //取消
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (realNameDialog != null && realNameDialog.isShowing()) {
                        realNameDialog.dismiss();
                    }
                }
            });
        }
        if (!realNameDialog.isShowing()) {
            realNameDialog.show();
        }

    }

    @Override
    protected void clickLeftBtn() {
        exitWithDraftCheck();
    }

    /**
     * Offers the save dialog only for a new item (no goodsId) that has text and at least one
     * image. In every other case the text and video are saved locally and the screen closes.
     */
    private void exitWithDraftCheck() {
        KeyboardUtils.hideSoftInput(etWorksContent);
        if (!ObjectUtils.isEmpty(etWorksContent.getText().toString().trim()) && hasLocalImage() && !ObjectUtils.isNotEmpty(goodsId)) {
            if (null == draftDialog) {
                draftDialog = new ChatMenuDialog().createWithoutIcon(mContext, "", "是否保存为草稿，以便再次继续使用", "保存", "不保存", "取消");
                draftDialog.setListener(new DialogClickListener() {
                    @Override
                    public void onClick(AlertDialog dlg, int which) {
                        // Choice 1 clears the local draft and submits to the server as a draft;
                        // that submit closes the screen on success.
                        if (1 == which) {
                            clearDraftPrefs();
                            draftDialog.dismiss();
                            submitGoods(false);
                        } else if (2 == which) {
                            goodsId = null;
                            draftDialog.dismiss();
                            saveDraft();
                            finish();
                        }
                    }
                });
                draftDialog.getFirstView().setTextColor(ContextCompat.getColor(mContext, R.color.color_06bc07));
            }
            if (!draftDialog.isShowing()) {
                draftDialog.show();
            }
        } else {
            saveDraft();
            finish();
        }
    }

    /**
     * True when any entry is an image (type 0), whether it was picked now or loaded from the
     * server; tiles and the video do not count.
     */
    private boolean hasLocalImage() {
        try
        {
            if (null != worksAdapter && !ObjectUtils.isEmpty(worksAdapter.getData())) {
                for (int i = 0; i < worksAdapter.getData().size(); i++) {
                    if (0 == worksAdapter.getData().get(i).getType()) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * canScrollVertically(-1) checks upward and (1) checks downward; either one means there is
     * more text than fits.
     */
    private boolean canVerticalScroll(EditText editText) {
        return editText.canScrollVertically(-1) || editText.canScrollVertically(1);
    }

    /**
     * Closes the tip only if the popup is showing that type, which is read from the tag set in
     * showTipsPopup.
     */
    private void dismissTipsOfType(int type) {
        try {
            if (null != tipsPopup && tipsPopup.isShowing() && ((Integer) tipsImage.getTag()).intValue() == type) {
                tipsPopup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the four keys that saveDraft writes in the shared preference file, so restoreDraft
     * later finds no text or video.
     */
    private void clearDraftPrefs() {
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_common_content", "");
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_common_video_localid", "");
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_common_video_serverid", "");
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_common_video_videourl", "");
    }

    /**
     * The back key uses the same draft prompt as the title bar back button.
     */
    @Override
    public void onBackPressed() {
        exitWithDraftCheck();
    }

    /**
     * Built once, non-cancelable, and its positive button finishes the screen. On later calls the
     * passed message is applied only by showErrorDialog through setTitle.
     */
    private ChatMenuDialog errorDialog(String mes) {
        if (null == errorDialog) {
            errorDialog = new ChatMenuDialog().createSimple(mContext, mes, "知道了");
            errorDialog.getDialog().setCancelable(false);
            errorDialog.getCancelView().setTextColor(ContextCompat.getColor(mContext, R.color.color_06bc07));
            errorDialog.setListener(new DialogClickListener() {
                @Override
                public void onClick(AlertDialog dlg, int which) {
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        finish();
                    }
                }
            });
        }
        return errorDialog;
    }

    /**
     * Used when the publish data request fails, after resetWorks has cleared the screen.
     */
    private void showErrorDialog(String errorMsg) {
        errorDialog = errorDialog(errorMsg);
        errorDialog.setTitle(errorMsg);
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // Stores only the description and the first video; images are not kept in this file. The
        // video keys are cleared first, so a grid without a complete video (both a local and a
        // server id) saves empty values.
        String content = etWorksContent.getText().toString().trim();
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_common_content", content);
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_common_video_localid", "");
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_common_video_serverid", "");
        SPUtils.getInstance("wpt_file_common").put("sp_saleedit_common_video_videourl", "");

        try {
            if (null != worksAdapter && !ObjectUtils.isEmpty(worksAdapter.getData())) {
                for (int i = 0; i < worksAdapter.getData().size(); i++) {
                    WorksModel model = worksAdapter.getData().get(i);
                    if (null != model && 2 == model.getType()) {
                        String video_localId = model.getLocalId();
                        String serverId = model.getServerId();
                        String videoUrl = model.getVideoUrl();
                        if (ObjectUtils.isNotEmpty(video_localId) && ObjectUtils.isNotEmpty(serverId)) {
                            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_common_video_localid", video_localId);
                            SPUtils.getInstance("wpt_file_common").put("sp_saleedit_common_video_serverid", serverId);
                            if (ObjectUtils.isNotEmpty(videoUrl)) {
                                SPUtils.getInstance("wpt_file_common").put("sp_saleedit_common_video_videourl", videoUrl);
                            }
                        }
                        // Stops at the first video entry whether or not it was saved.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the grid from the intent images, an add tile while there are fewer than nine of
     * them, and the video slot. For example, three intent images give image, image, image, add
     * tile, video slot. For a new item only, a saved video with both ids replaces the placeholder
     * in the last position.
     */
    private void restoreDraft() {
        String strContent = SPUtils.getInstance("wpt_file_common").getString("sp_saleedit_common_content", "");
        // Saved text is restored for both new and existing items, with the cursor placed at the
        // end.
        if (ObjectUtils.isNotEmpty(strContent)) {
            etWorksContent.setText(strContent);
            etWorksContent.setSelection(etWorksContent.getText().toString().length());
        }

        ArrayList<WorksModel> temp = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(uploadedImages)) {
            temp.addAll(uploadedImages);
        }
        if (ObjectUtils.isEmpty(uploadedImages) || uploadedImages.size() < 9) {//保留添加图片按钮
            temp.add(createAddImageItem());
        }
        temp.add(createVideoPlaceholder("15秒视频"));
        // Existing items get their video from the server reply instead.
        if (ObjectUtils.isNotEmpty(goodsId)) {
            worksAdapter.setNewData(temp);
        } else {
            String temp_video_localId = SPUtils.getInstance("wpt_file_common").getString("sp_saleedit_common_video_localid", "");
            String temp_video_serverid = SPUtils.getInstance("wpt_file_common").getString("sp_saleedit_common_video_serverid", "");
            String temp_video_url = SPUtils.getInstance("wpt_file_common").getString("sp_saleedit_common_video_videourl", "");
            if (ObjectUtils.isNotEmpty(temp_video_localId) && ObjectUtils.isNotEmpty(temp_video_serverid)) {
                WorksModel videoWorks = new WorksModel();
                videoWorks.setType(2);
                videoWorks.setServerId(temp_video_serverid);
                videoWorks.setLocalId(temp_video_localId);
                videoWorks.setVideoUrl(temp_video_url);
                temp.set(temp.size() - 1, videoWorks);
            }
            worksAdapter.setNewData(temp);
        }
    }

    @Override
    protected void clickRightBtn() {
        // The right button always takes the path to sale settings.
        KeyboardUtils.hideSoftInput(etWorksContent);
        submitGoods(true);
    }

    /**
     * Clears the text and leaves only the add tile and the empty video slot.
     */
    private void resetWorks() {
        if (null != tipsPopup && tipsPopup.isShowing()) {
            tipsPopup.dismiss();
        }
        if (null != etWorksContent) {
            etWorksContent.setText("");
        }
        if (null != worksAdapter) {
            ArrayList<WorksModel> list = new ArrayList<>();
            list.add(createAddImageItem());
            list.add(createVideoPlaceholder("15秒视频"));
            worksAdapter.setNewData(list);
        }
    }

    /**
     * Starts dimmed because nothing is filled in yet; refreshSubmitButton takes over once content
     * changes.
     */
    private void initTitleBar() {
        initBaseTitle("发布拍品", "下一步");
        tvRightBtn.setTextColor(ContextCompat.getColor(mContext, R.color.color_80ffffff));

    }

    /**
     * Loads publish data and applies it according to the step. The parameter hides the field of
     * the same name, so the checks below read the step that was passed in. STEP_DRAG_TIPS and
     * STEP_UPLOAD_TIPS only refresh the seller flags. STEP_DESC_TIPS refreshes everything except
     * the category block, and STEP_NONE also builds the category block.
     */
    private void loadGoodsDetail(int pendingAction) {
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);
        WPTHttpManager.getInstance().get("/app/v1.0/salemanage/goods-publish-l", params, GoodsPublishModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // A failed request clears the screen and shows a dialog that closes the screen
                // when confirmed.
                if (response.getCode() != 0) {
                    resetWorks();
                    showErrorDialog(response.getMsg());
                } else {
                    GoodsPublishModel model = (GoodsPublishModel) response.getData();
                    goodsData = model.getData();//初始化草稿相关字段信息
                    if (null != goodsData) {
                        if (model.getCode() == 0) {
                            isVerified = goodsData.isIsVerify();
                            agreementStatus = goodsData.getAgreement();
                            isNoviceSeller = goodsData.isIsNoviceSeller();
                            if (STEP_DRAG_TIPS == pendingAction || STEP_UPLOAD_TIPS == pendingAction) {
                                return;
                            }
                            if (pendingAction != STEP_DESC_TIPS) {
                                fillTemplateCategories();//填充模板数据
                            }
                            // Status 2 drops the goods id and resets the grid, so the screen
                            // continues as a new item; tips and the button are not refreshed on
                            // this path.
                            if (2 == goodsData.getStatus()) {
                                goodsId = null;
                                resetWorks();
                                return;
                            }
                            GoodsPublishModel.DataBean.GoodsBean goodsInfo = goodsData.getGoods();
                            // The server copy is shown only when editing; for a new item the
                            // locally restored draft stays.
                            if (ObjectUtils.isNotEmpty(goodsInfo) && ObjectUtils.isNotEmpty(goodsId)) {
                                String content = goodsInfo.getContent();
                                ArrayList<WorksModel> temp = new ArrayList<>();
                                List<String> imgList = goodsInfo.getImgList();
                                String cdnurl = goodsInfo.getCdnurl();
                                for (int i = 0; i < imgList.size(); i++) {
                                    if (ObjectUtils.isNotEmpty(imgList.get(i))) {
                                        // Images whose URL cannot be built are skipped. The server
                                        // id is kept for submitting, and the full URL is used for
                                        // display.
                                        String imgPath = buildImageUrl(cdnurl, imgList.get(i));
                                        if (ObjectUtils.isNotEmpty(imgPath)) {
                                            WorksModel image = new WorksModel();
                                            image.setType(0);
                                            image.setServerId(imgList.get(i));
                                            image.setLocalId(imgPath);
                                            temp.add(image);
                                        }
                                    }
                                }
                                WorksModel video;
                                // A video is shown only when both a cover and a video are present;
                                // a cover held in localVideoId is used instead of the server
                                // cover, once.
                                if (ObjectUtils.isNotEmpty(goodsInfo.getVideoCover()) && ObjectUtils.isNotEmpty(goodsInfo.getVideo())) {
                                    video = new WorksModel();
                                    video.setType(2);
                                    video.setServerId(goodsInfo.getVideo());
                                    if (ObjectUtils.isNotEmpty(localVideoId)) {
                                        video.setLocalId(localVideoId);
                                        localVideoId = "";
                                    } else {
                                        video.setLocalId(goodsInfo.getVideoCover());
                                    }
                                    video.setVideoUrl(goodsInfo.getVideoUrl());
                                } else {
                                    video = null;
                                }
                                refreshWorksView(content, temp, video);
                            }
                        }
                        updateTipsVisibility();
                        refreshSubmitButton();
                    }
                }
            }
        }, false);
    }

    /**
     * Replaces the text and the grid with server data, and empty content clears the text. The grid
     * keeps the fixed shape: images, an add tile when there are fewer than nine, then the given
     * video or a placeholder.
     */
    private void refreshWorksView(String content, ArrayList<WorksModel> temp, WorksModel videoWorks) {
        if (null != tipsPopup && tipsPopup.isShowing()) {
            tipsPopup.dismiss();
        }

        if (null != etWorksContent) {
            if (ObjectUtils.isEmpty(content)) {
                etWorksContent.setText("");
            } else {
                etWorksContent.setText(content);
                etWorksContent.setSelection(content.length());
            }
        }
        if (null != worksAdapter) {
            ArrayList<WorksModel> list = new ArrayList<>();
            if (ObjectUtils.isNotEmpty(temp)) {
                list.addAll(temp);
            }
            if (ObjectUtils.isEmpty(temp) || temp.size() < 9) {//保留添加图片按钮
                list.add(createAddImageItem());
            }
            if (ObjectUtils.isNotEmpty(videoWorks)) {
                list.add(videoWorks);
            } else {
                list.add(createVideoPlaceholder("15秒视频"));//添加视频占位模块
            }
            worksAdapter.setNewData(list);
        }
    }

    /**
     * The popup is built once, and its close button acts on the tip type stored in the tag.
     * Closing the drag tip stores a preference so it does not come back; closing the upload or
     * description tip clears the flag that caused it. Each close then calls updateTipsVisibility,
     * which may show the next tip.
     */
    private void showTipsPopup(int resId, final int type) {
        if (null == tipsPopup) {
            View tipsView = LayoutInflater.from(mContext).inflate(R.layout.dialog_works_release_tips, null);
            tipsPopup = new PopupWindow(tipsView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            tipsPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            tipsPopup.setOutsideTouchable(false);
            tipsPopup.setTouchable(true);
            tipsImage = (ImageView) tipsView.findViewById(R.id.iv_tips);
            View view = tipsView.findViewById(R.id.view_close);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != tipsPopup && tipsPopup.isShowing()) {
                        tipsPopup.dismiss();
                    }
                    //按当前显示的提示类型处理
                    int currentType = (Integer) tipsImage.getTag();
                    if (STEP_DRAG_TIPS == currentType) {
                        SPUtils.getInstance("wpt_file_common").put("show_drag_tips", true);
                        updateTipsVisibility();
                    } else if (STEP_UPLOAD_TIPS == currentType) {

                        fromNewProducts = false;
                        updateTipsVisibility();
                    } else if (STEP_DESC_TIPS == currentType) {
                        isNoviceSeller = false;
                        updateTipsVisibility();

                    }
                }
            });
        }
        tipsImage.setImageResource(resId);
        // The tag tells dismissTipsOfType and the close button which tip is showing.
        tipsImage.setTag(type);
        if (tipsPopup.isShowing()) {
            tipsPopup.dismiss();
        }
        // The description tip is offset 120 dp right and 125 dp up from the bottom of llTop; the
        // other two tips are offset 8 dp right and 35 dp up.
        if (type == STEP_DESC_TIPS) {
            tipsPopup.showAsDropDown(llTop, ConvertUtils.dp2px(120), ConvertUtils.dp2px(-125));
        } else if (type == STEP_UPLOAD_TIPS || type == STEP_DRAG_TIPS) {
            tipsPopup.showAsDropDown(llTop, ConvertUtils.dp2px(8), ConvertUtils.dp2px(-35));
        }
    }

    /**
     * Asks for the given permissions, with mediaHelper as the rationale. When they are granted,
     * openMediaByPermission opens the screen; when they are denied, a toast names the missing
     * permission for that type.
     */
    private void requestMediaPermissions(Enum mediaType, String[] permissions) {
        com.yanzhenjie.permission.AndPermission.with(mContext).permission(permissions).rationale(mediaHelper).onGranted(new com.yanzhenjie.permission.Action() {

            @Override
            public void onAction(List<String> grantedPermissions) {
                openMediaByPermission(mediaType, permissions);
            }
        }).onDenied(new com.yanzhenjie.permission.Action() {
            @Override
            public void onAction(List<String> deniedPermissions) {
                if (MediaType.video == mediaType) {
                    ToastUtils.showShort("请允许录音，摄像头权限");
                } else if (MediaType.camera == mediaType) {
                    ToastUtils.showShort("请允许摄像头权限");
                } else if (MediaType.cameraPhoto == mediaType || MediaType.videoPhoto == mediaType) {
                    ToastUtils.showShort("请允许手机存储权限");
                }
            }
        }).start();
    }

    /**
     * Checks the permissions again before opening anything and returns whether they are held; the
     * camera type opens nothing here.
     */
    private boolean openMediaByPermission(Enum mediaType, String[] permissions) {
        boolean ret = false;
        if (PermissionUtils.hasPermissions(getApplicationContext(), permissions)) {
            if (MediaType.video == mediaType) {
                Intent intent = new Intent(WorkReleaseActivity.this, VideoRecordActivity.class);
                startActivity(intent);
            } else if (MediaType.videoPhoto == mediaType) {
                startActivity(new Intent(this, VideoSelectActivity.class));
            } else if (MediaType.camera == mediaType) {
            } else if (MediaType.cameraPhoto == mediaType) {
                // requestSign is called before the picker opens.
                TxPhotoSignManager.getInstance().requestSign(null);
                // The limit keeps the grid at nine images. Entries are the images plus two tiles,
                // so the room left is 11 minus the size; three images give five entries, so six
                // more may be picked. An empty adapter falls back to nine.
                int maxCount = 9;
                if (null != worksAdapter && ObjectUtils.isNotEmpty(worksAdapter.getData())) {
                    maxCount = 11 - worksAdapter.getData().size();
                }
                PhotoPicker.builder().setPhotoCount(maxCount).setShowCamera(true).setShowGif(false).setPreviewEnabled(true).start(mActivity, REQUEST_CODE_CHOOSE);
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Type 1 marks a tile, and the icon resource is what the child click handler compares.
     */
    private WorksModel createAddImageItem() {
        WorksModel addImg = new WorksModel();
        addImg.setType(1);
        addImg.setWorksResId(R.mipmap.add_image_icon);
        addImg.setTitle("添加图片");
        return addImg;
    }

    /**
     * Same type as the add tile; only the video icon tells them apart.
     */
    private WorksModel createVideoPlaceholder(String title) {
        WorksModel placeholder = new WorksModel();
        placeholder.setType(1);
        placeholder.setWorksResId(R.mipmap.add_video_icon);
        placeholder.setTitle(title);
        return placeholder;
    }

    @Override
    public void onHtmlImageClick(String url) {

    }

    /**
     * Links in rendered HTML go through the app router.
     */
    @Override
    public void onHtmlLinkClick(String url) {
        JumpRouter.openUrl(mContext, url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with the picker's request code is handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE:
                    // Photos are uploaded first, and the callback receives a local id and a server
                    // id for each one.
                    PhotoUploader.getInstance().onPhotosPicked(mContext, data, new PhotoUploader.UploadCallback() {
                        @Override
                        public void onUploadComplete(List<HashMap<String, String>> mTxPhotos) {
                            if (ObjectUtils.isEmpty(mTxPhotos) || null == worksAdapter) {
                                return;
                            }
                            ArrayList<WorksModel> images = new ArrayList<>();
                            for (int i = 0; i < mTxPhotos.size(); i++) {

                                String localId = mTxPhotos.get(i).get("localId");
                                String serverId = mTxPhotos.get(i).get("serverId");

                                // If one entry is missing either id, the callback ends and none of
                                // the batch is added.
                                if (ObjectUtils.isEmpty(localId) || ObjectUtils.isEmpty(serverId)) {
                                    return;
                                }
                                WorksModel imgBean = new WorksModel();
                                imgBean.setType(0);
                                imgBean.setLocalId(localId);
                                imgBean.setServerId(serverId);
                                images.add(imgBean);
                            }
                            // New images go in before the two trailing tiles. If that brings the
                            // list to eleven entries (nine images plus both tiles), the add tile
                            // at size minus 2 is removed. For example, seven images plus two tiles
                            // make nine entries; adding two makes eleven, so the add tile goes.
                            worksAdapter.addData(worksAdapter.getData().size() - 2, images);
                            if (worksAdapter.getData().size() >= 11) {//超过九张图片删除添加图片按钮
                                worksAdapter.remove(worksAdapter.getData().size() - 2);
                            }
                            updateTipsVisibility();
                            refreshSubmitButton();
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Runs on the main thread. Event 5 clears the draft and opens MainActivity, event 32 clears
     * the draft and closes the screen, and event 33 carries one chosen attribute to store in
     * selectedTags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusHandler(EventBusModel event) {
        if (null == event) {
            return;
        }
        switch (event.getEvent()) {

            case 5:
                clearDraftPrefs();
                LayoutDialog.dismiss();
                startActivity(new Intent(mContext, MainActivity.class));
                break;
            case 32:
                clearDraftPrefs();
                finish();
                break;
            case 33://选择属性
                SelectedCategoryTags.SelectedTag item = (SelectedCategoryTags.SelectedTag) event.getData();
                LogUtils.i(item.toString());
                selectedTags.updateTag(item);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the step queued before leaving the screen once, then clears it so the next resume
        // does nothing.
        if (pendingAction != STEP_NONE) {
            prepareGoodsStep(pendingAction);
            pendingAction = STEP_NONE;
        }
    }

    /**
     * For STEP_DESC_TIPS the current video cover is saved first, so the reload keeps it instead of
     * using the server cover.
     */
    private void prepareGoodsStep(int step) {
        if (STEP_DESC_TIPS == step) {
            localVideoId = getVideoLocalId();
        }
        loadGoodsDetail(step);
    }

    /**
     * On a reused instance, a videoPath extra starts an upload with a progress dialog, and a
     * goodsId extra replaces the current one. The local goodsId hides the field, so the field is
     * set through this.goodsId.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String videoPath = intent.getStringExtra("videoPath");
        if (ObjectUtils.isNotEmpty(videoPath)) {
            showUploadProgress("正在上传");
            uploadVideo(videoPath);
        }

        String goodsId = intent.getStringExtra("goodsId");
        if (ObjectUtils.isNotEmpty(goodsId)) {
            this.goodsId = goodsId;
        }
    }

    /**
     * Built once and reused; each call only changes the message.
     */
    private void showUploadProgress(String msg) {
        if (null == uploadProgressDialog) {
            uploadProgressDialog = new LoadingDialog().init(mContext);
        }
        uploadProgressDialog.showMessage(msg);
    }

    /**
     * Returns the first video entry's server id with ".mp4" added if missing, so "v1" gives
     * "v1.mp4"; returns "" when no video entry has a server id.
     */
    private String getVideoServerId() {
        try {
            if (null != worksAdapter && !ObjectUtils.isEmpty(worksAdapter.getData())) {
                for (int i = 0; i < worksAdapter.getData().size(); i++) {
                    WorksModel model = worksAdapter.getData().get(i);
                    if (null != model && 2 == model.getType()) {
                        String serverId = model.getServerId();
                        if (ObjectUtils.isNotEmpty(serverId)) {
                            if (!serverId.endsWith(".mp4")) {
                                serverId += ".mp4";
                            }
                            return serverId;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Gets an upload token, then uploads the file. A failed token request or an empty token only
     * closes the progress dialog.
     */
    private void uploadVideo(final String videoPath) {
        WPTHttpManager.getInstance().get("/app/v1.0/qiniu/upload-token", null, QiniuUploadTokenModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                if (response.getCode() != 0) {
                    uploadProgressDialog.dismiss();
                } else {
                    QiniuUploadTokenModel qiniuUploadTokenModel = (QiniuUploadTokenModel) response.getData();
                    String uploadToken = qiniuUploadTokenModel.getData().getUptoken();
                    if (ObjectUtils.isEmpty(uploadToken)) {
                        uploadProgressDialog.dismiss();
                    } else {
                        VideoUploader uploader = new VideoUploader(new VideoUploader.VideoUploadCallback() {
                            @Override
                            public void onProgress(double progress) {
                                // Progress is applied on the UI thread; 0.375 is shown as 37%
                                // because the cast truncates.
                                WorkReleaseActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int val = (int) (progress * 100);
                                        String msg = "正在上传" + val + "%";
                                        uploadProgressDialog.showMessage(msg);
                                    }
                                });
                            }

                            @Override
                            public void onComplete(boolean success, String msg, final String serverId) {
                                // On completion the dialog closes. A non-empty serverId replaces
                                // the video slot, and an empty one leaves the grid unchanged.
                                WorkReleaseActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadProgressDialog.dismiss();//关闭弹窗
                                        if (ObjectUtils.isNotEmpty(serverId)) {
                                            replaceVideoWork(serverId);
                                        }
                                    }
                                });
                            }
                        });
                        uploader.uploadVideoRaw(videoPath, uploadToken, videoPath, "");
                    }

                }
            }
        });
    }

    /**
     * Builds a video entry whose server id ends in ".mp4" and whose local id is a cover image URL
     * built from that id. It is placed in the last entry, which is the video slot in every list
     * this screen builds.
     */
    private void replaceVideoWork(String serverId) {
        if (null != worksAdapter && !ObjectUtils.isEmpty(worksAdapter.getData())) {
            if (ObjectUtils.isNotEmpty(serverId)) {
                WorksModel videoWorks = new WorksModel();
                videoWorks.setType(2);
                if (!serverId.endsWith(".mp4")) {
                    videoWorks.setServerId(serverId + ".mp4");
                } else {
                    videoWorks.setServerId(serverId);
                }
                videoWorks.setLocalId("https://media.example/" + serverId + "?vframe/jpg/offset/2");
                uploadProgressDialog.dismiss();
                worksAdapter.setData(worksAdapter.getData().size() - 1, videoWorks);
            }
        }
    }

    /**
     * Returns the first non-empty local id of a video entry, or "".
     */
    private String getVideoLocalId() {
        try {
            if (null != worksAdapter && !ObjectUtils.isEmpty(worksAdapter.getData())) {
                for (int i = 0; i < worksAdapter.getData().size(); i++) {
                    WorksModel model = worksAdapter.getData().get(i);
                    if (null != model && 2 == model.getType()) {
                        String temp = model.getLocalId();
                        if (ObjectUtils.isNotEmpty(temp)) {
                            return temp;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Resources are released only when the screen is finishing, not when it is merely hidden; the
     * isRegistered check in onDestroy then avoids a second unregister.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            if (null != uploadProgressDialog) {
                uploadProgressDialog.release();
            }
            EventBus.getDefault().unregister(this);
            if (agreementDialog != null) {
                agreementDialog.release();
                agreementDialog = null;
            }
            if (null != videoSourceDialog) {
                videoSourceDialog.dismiss();
                videoSourceDialog = null;
            }
            PhotoUploader.getInstance().release();
            LayoutDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * While the description can scroll, the parent is kept from taking the gesture until
     * ACTION_UP; returning false lets the EditText handle the touch itself.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        //描述可滚动时不让父布局拦截触摸事件
        if (view.getId() == R.id.et_works_content && canVerticalScroll(etWorksContent)) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * Set when the user closes the drag tip; defaults to false.
     */
    private boolean isDragTipsShown() {
        return SPUtils.getInstance("wpt_file_common").getBoolean("show_drag_tips", false);
    }

    /**
     * Shows at most one tip, in this priority. The upload tip needs a novice from new products
     * with no text and no image; the description tip needs a novice with no text. The drag tip
     * needs a non-novice with more than one image, no earlier tip in this instance, and the tip
     * not closed before. For example, a novice from new products with nothing filled in sees the
     * upload tip. Closing it clears fromNewProducts and shows the description tip; closing that
     * clears isNoviceSeller, and tipsShownOnce keeps the drag tip away.
     */
    private void updateTipsVisibility() {
        if (null != tipsPopup && tipsPopup.isShowing()) {
            tipsPopup.dismiss();
        }
        String description = etWorksContent.getText().toString().trim();
        if (fromNewProducts && isNoviceSeller && ObjectUtils.isEmpty(description) && !hasLocalImage()) {
            tipsShownOnce = true;
            showTipsPopup(R.mipmap.image_upload_tips, STEP_UPLOAD_TIPS);
        } else if (ObjectUtils.isEmpty(description) && isNoviceSeller) {
            tipsShownOnce = true;
            showTipsPopup(R.mipmap.image_add_desc_tips, STEP_DESC_TIPS);
        } else if (!tipsShownOnce && (isNoviceSeller == false && collectImageServerIds().size() > 1)) {
            if (!isDragTipsShown()) {
                showTipsPopup(R.mipmap.image_drag_tips, STEP_DRAG_TIPS);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the category dialog only when the publish data has a shop and a non-empty
            // category list. The dialog is built once and receives the current selection, shop
            // data, goods id and template ids on every open.
            case R.id.rl_category:
                if (null != goodsData) {
                    if (null == categoryDialog) {
                        categoryDialog = new AuctionDismissListener().create(mContext);
                        categoryDialog.setCallback(categoryCallback);
                    }
                    if ((null != goodsData.getShop()) && ObjectUtils.isNotEmpty(goodsData.getCategoryList())) {
                        AuctionShopBean shopBean = goodsData.getShop();
                        AuctionCategoryDialogBean bean = new AuctionCategoryDialogBean(1,
                                shopBean.isIsVerify(),
                                goodsData.getCategoryList());

                        bean.setBidbzj(shopBean.getBail());
                        if (null != category) {
                            bean.setCurCategoryId(category.getId());
                        }
                        if (null != secCategory) {
                            bean.setCurSecCategoryId(secCategory.getId());
                        }
                        if (null != tag) {
                            bean.setCurTagId(tag.getTagId());
                        }
                        bean.setVerifyType(shopBean.getVerifyType());
                        bean.setVerufyBusinessFood(shopBean.getVerifyBusinessFood());
                        bean.setScopedCategories(shopBean.getScopedCategories());
                        bean.setGoodsId(goodsId);
                        bean.setTemplateIds(goodsData.getTemplateIds());
                        categoryDialog.show(mContext, bean);
                    }
                }
                break;
        }
    }

    /**
     * Replaces category, secCategory and tag from the map's keys, with missing keys becoming null.
     * An empty map leaves them as they were and returns "", and values of the wrong type are
     * caught and also give "".
     */
    private String applyCategoryMap(HashMap<String, Object> params) {
        String text = "";
        try {
            if (ObjectUtils.isEmpty(params)) {
                return text;
            }
            category = (CategoryListBean) params.get("category");
            secCategory = (CategoryListBean.SecCategoryIdsBean) params.get("secCategory");
            tag = (CategoryListBean.SecCategoryIdsBean.TagListBean) params.get("tag");
            text = buildCategoryText();
        } catch (Exception e) {
            e.printStackTrace();
            text = "";
        }
        return text;
    }

    /**
     * Joins the titles with "-", giving "A-B", or "A-B-C" when there is a tag; returns "" unless
     * both of the first two levels are set.
     */
    private String buildCategoryText() {
        String text = "";
        if (null != category && null != secCategory) {
            StringBuilder sb = new StringBuilder();
            sb.append(category.getTitle());
            sb.append("-" + secCategory.getTitle());
            if (ObjectUtils.isNotEmpty(tag)) {
                sb.append("-" + tag.getTagName());
            }
            text = sb.toString();
        }
        return text;
    }
}
