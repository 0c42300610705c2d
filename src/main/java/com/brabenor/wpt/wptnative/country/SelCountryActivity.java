/*
 * Country and region picker built on a RecyclerView. loadCountries parses the asset into
 * CountryBean objects, CountryAdapter shows each as its name plus "+code", and every way of
 * leaving the screen goes through report. That covers a row tap, the system back key and the title
 * bar's left button.
 */
package com.brabenor.wpt.wptnative.country;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家/地区区号。列表来自 assets/country.json，点一行就把 CountryBean 交给 listener 并关闭，
 * 不选返回时交 null。
 * 调用方（WebLoginHelper、WPTVerifyPhoneHelper）在打开前设置静态的 listener。
 */
public class SelCountryActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Static, so it outlives the activity and is shared by every instance. Whichever caller set it
     * last receives the result.
     */
    public static CountryListener listener;

    private CountryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_country);
        initBaseTitle("选择国家和地区");

        RecyclerView rvCountry = (RecyclerView) findViewById(R.id.rv_country);
        rvCountry.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CountryAdapter(this, loadCountries());
        adapter.setOnItemClickListener(this);
        rvCountry.setAdapter(adapter);
    }

    private List<CountryBean> loadCountries() {
        List<CountryBean> list = null;
        try {
            String json = CommonUtils.readAssetFile(this, "country.json");
            list = new Gson().fromJson(json, new TypeToken<List<CountryBean>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or unparsable asset gives an empty list, so the screen opens with no rows
        // instead of crashing.
        return list == null ? new ArrayList<CountryBean>() : list;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        report(adapter.getData().get(position));
        finish();
    }

    /**
     * 不选直接返回时报 null：调用方据此只把键盘重新弹回手机号输入框
     */
    @Override
    public void onBackPressed() {
        // The listener hears null before super finishes the activity.
        report(null);
        super.onBackPressed();
    }

    @Override
    protected void clickLeftBtn() {
        // The title bar's back button takes the same path, so it also reports null.
        onBackPressed();
    }

    private void report(CountryBean country) {
        if (listener != null) {
            listener.onCountryChanged(country);
        }
    }

    public interface CountryListener {
        void onCountryChanged(CountryBean country);
    }

    static class CountryAdapter extends BaseSimpleAdapter<CountryBean, BaseViewHolder> {

        CountryAdapter(Context context, @Nullable List<CountryBean> data) {
            super(context, R.layout.item_sel_country, data);
        }

        @Override
        protected void bindView(BaseViewHolder helper, CountryBean item) {
            helper.setText(R.id.tv_item_country_name, item.getName());
            // The code is stored without a plus sign; for example, "86" is shown as "+86".
            helper.setText(R.id.tv_item_country_code, "+" + item.getCode());
        }
    }
}
