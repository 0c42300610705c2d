/*
 * Builds the tag-entry form as a two-type list: type 1 rows show a title with a flowing set of
 * option chips, type 2 rows show a title with a length-limited text box. Every row reports its
 * current value on the EventBus as event 33, carrying a SelectedTag of the row's id, value, title,
 * sort and option flag: on each bind, on every text change, and, through
 * PublishTemplateOptionAdapter, on every chip tap. Listeners therefore get repeated updates for
 * the same row id and must keep the latest one.
 */
package com.brabenor.wpt.wptnative.module.workrelease.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.PublishTemplateModel;
import com.brabenor.wpt.wptnative.model.SelectedCategoryTags;
import com.brabenor.wpt.wptnative.view.FlowLayoutManager;
import com.brabenor.wpt.wptnative.view.decoration.TemplateOptionDecoration;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 填写标签页面的adapter
 */
public class PublishTemplateAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Replaced on every type-1 bind, so it only ever refers to the option adapter of the row bound
     * last.
     */
    private PublishTemplateOptionAdapter optionAdapter;

    public PublishTemplateAdapter(List data) {
        super(data);
        // The view type of each item picks one of the two layouts registered here; convertTemplate
        // switches on the same numbers.
        addItemType(1, R.layout.item_publish_template_select);
        addItemType(2, R.layout.item_publish_template_input);
    }

    protected void convertTemplate(BaseViewHolder helper, PublishTemplateModel.DataBean dataBean) {

        switch (helper.getItemViewType()) {
            case 1:

                ((TextView) helper.getView(R.id.tv_template_category)).setText(dataBean.getTitle() + ":");

                RecyclerView recyclerView = helper.getView(R.id.rv_template_option);
                // A new option adapter is built per bind; its constructor picks up whichever
                // option the data already marks selected, which getSelectedId then reports.
                optionAdapter = new PublishTemplateOptionAdapter(mContext, R.layout.item_publish_template_option, dataBean);

                // Binding posts the row with the option it shows selected (empty when none), so a
                // rebind keeps that row's selection for listeners of event 33.
                EventBusModel eventBusModel1 = new EventBusModel(33, new SelectedCategoryTags.SelectedTag(dataBean.getId(), optionAdapter.getSelectedId(), dataBean.getTitle(), dataBean.getSort(), dataBean.isOption()));
                EventBus.getDefault().post(eventBusModel1);

                // Layout manager and spacing decoration are attached only while the recycled list
                // has no adapter yet; doing it on every bind would stack another 10 dp decoration
                // each time.
                if (recyclerView.getAdapter() == null) {

                    recyclerView.setLayoutManager(new FlowLayoutManager());

                    recyclerView.addItemDecoration(new TemplateOptionDecoration(ConvertUtils.dp2px(10)));
                }
                recyclerView.setAdapter(optionAdapter);
                break;

            case 2:

                //标题
                ((TextView) helper.getView(R.id.tv_template_category)).setText(dataBean.getTitle() + ":");

                EventBusModel eventBusModel2 = new EventBusModel(33, new SelectedCategoryTags.SelectedTag(dataBean.getId(), "", dataBean.getTitle(), dataBean.getSort(), dataBean.isOption()));
                EventBus.getDefault().post(eventBusModel2);
                //输入框
                EditText editText = (EditText) helper.getView(R.id.et_template_input);

                // A recycled EditText still holds the watcher of the row it showed before;
                // clearing first keeps that old watcher from posting edits under another row's id.
                // If the reflective lookup fails, the exception is printed and the old watchers
                // stay.
                clearListeners(editText);

                editText.setHint(dataBean.getTab());
                // The length cap comes from the row's data, so each input row can have its own
                // limit.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(dataBean.getLength())});
                editText.addTextChangedListener(new TemplateInputWatcher(dataBean));

                // Runs after the new watcher is attached, so clearing the box also posts an empty
                // value for this row; any text typed earlier is dropped on rebind.
                editText.setText("");
                break;
        }
    }

    /**
     * 清除listener
     *
     * @param mEditText 需要清除监听的输入框
     */
    private void clearListeners(TextView mEditText) {

        try {
            Field field = TextView.class.getDeclaredField("mListeners");
            field.setAccessible(true);
            List<TextWatcher> mListeners = (List<TextWatcher>) field
                    .get(mEditText);
            mListeners.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertTemplate(helper, (PublishTemplateModel.DataBean) item);
    }

    private static class TemplateInputWatcher implements TextWatcher {

        PublishTemplateModel.DataBean data;

        public TemplateInputWatcher(PublishTemplateModel.DataBean data) {
            this.data = data;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Posts the whole current text on every edit, not just the changed part.
            EventBusModel eventBusModel2 = new EventBusModel(33, new SelectedCategoryTags.SelectedTag(data.getId(), s.toString(), data.getTitle(), data.getSort(), data.isOption()));
            EventBus.getDefault().post(eventBusModel2);
        }

        @Override
        public boolean equals(Object obj) {
            // Two watchers are equal when the other is a TemplateInputWatcher whose data id is
            // non-null and equals this watcher's data id.
            return obj !=null&& obj instanceof TemplateInputWatcher && ((TemplateInputWatcher) obj).data.getId()!=null && ((TemplateInputWatcher) obj).data.getId().equals(data.getId());
        }
    }
}
