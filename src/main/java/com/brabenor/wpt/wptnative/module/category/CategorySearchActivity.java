/*
 * Runs a category search on the client: the keyword is read when the search key or button is
 * pressed, the whole category tree is fetched, and openResult walks it to pick the first match.
 * Most outcomes go through openSearchResult, which tags the intent and closes this screen; a
 * second-level match with a url opens that page and closes directly instead. A failed request, or
 * a reply without data, leaves the screen as it was.
 */
package com.brabenor.wpt.wptnative.module.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.model.CategoryListModel;
import com.brabenor.wpt.wptnative.model.SecCategoryBean;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.statusbar.library.StatusBarUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 分类搜索: 输入框带入 searchTxt (CategoryDetailActivity 传它的标题), 搜索时在分类列表
 * (/app/v1.0/category/get-list) 里找名字含关键字的分类: 一级分类打开 CategoryDetailActivity,
 * 二级分类打开 CategorySecDetailActivity 或它的 url, 找不到打开 CategorySearchEmpActivity.
 * 结果页都带 is_category_search, 返回时回到首页; 搜索页自己关闭.
 */
public class CategorySearchActivity extends BaseActivity {

    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_search);
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        etSearch = (EditText) findViewById(R.id.et_search);
        String searchTxt = getIntent().getStringExtra("searchTxt");
        // Prefills the box and puts the cursor after the passed title, so a search can start at
        // once.
        if (ObjectUtils.isNotEmpty(searchTxt)) {
            etSearch.setText(searchTxt);
            etSearch.setSelection(searchTxt.length());
        }
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; returning false for other actions leaves
                // them to the keyboard's default.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void search() {
        // Trimmed, so a keyword made only of spaces counts as empty and sends no request.
        final String keyword = etSearch.getText().toString().trim();
        if (keyword.isEmpty()) {
            return;
        }
        // Fetches the full list with no parameters; matching happens here, not on the server.
        // keyword is final so the callback can read it.
        WPTHttpManager.getInstance().getWithType(0, "/app/v1.0/category/get-list", new HashMap<String, String>(), CategoryListModel.class,
                new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse response) throws Exception {
                        // A non-zero code ends silently: no message, and the screen stays open.
                        if (response.getCode() != 0) {
                            return;
                        }
                        CategoryListModel model = (CategoryListModel) response.getData();
                        if (model.getData() != null) {
                            openResult(keyword, model.getData().getCategoryList());
                        }
                    }
                });
    }

    /**
     * Returns at the first hit in list order. A category's own name is checked before its
     * children, so for keyword "Tea" a top category "Tea" wins over its child "Green Tea", and an
     * earlier category's child wins over a later top category. String.contains makes matching case
     * sensitive.
     */
    private void openResult(String keyword, List<CategoryListModel.DataBean.CategoryListBean> categoryList) {
        // A null list falls through to the empty-result screen.
        if (categoryList != null) {
            for (CategoryListModel.DataBean.CategoryListBean category : categoryList) {
                if (category.getCateName() != null && category.getCateName().contains(keyword)) {
                    Intent intent = new Intent(mContext, CategoryDetailActivity.class);
                    intent.putExtra("cateId", category.getCateId());
                    intent.putExtra("titleName", category.getCateName());
                    openSearchResult(intent);
                    return;
                }
                if (category.getSecCategory() == null) {
                    continue;
                }
                for (SecCategoryBean sec : category.getSecCategory()) {
                    if (sec.getSecCateName() == null || !sec.getSecCateName().contains(keyword)) {
                        continue;
                    }
                    // A child with a url opens that page instead of the native screen, and without
                    // the category-search flag.
                    if (ObjectUtils.isNotEmpty(sec.getUrl())) {
                        WebNavigator.getInstance().open(mContext, sec.getUrl(), true, null);
                        finish();
                        return;
                    }
                    // The parent cateId goes along with the child's own id, name and search-rule
                    // flag.
                    Intent intent = new Intent(mContext, CategorySecDetailActivity.class);
                    intent.putExtra("cateId", category.getCateId());
                    intent.putExtra("secCateId", sec.getSecCateId());
                    intent.putExtra("titleName", sec.getSecCateName());
                    intent.putExtra("hasSearchRule", sec.isHasSearchRule());
                    openSearchResult(intent);
                    return;
                }
            }
        }
        // Reached when nothing matched or the list was null.
        openSearchResult(new Intent(mContext, CategorySearchEmpActivity.class));
    }

    /**
     * Every result screen except the url case passes through here, so each one carries the flag
     * and this screen is closed once it starts.
     */
    private void openSearchResult(Intent intent) {
        intent.putExtra(AppConfig.categorySearchKey, true);
        startActivity(intent);
        finish();
    }
}
