/*
 * Shows the option chips of one template row and keeps at most one of them selected through the
 * selectedType field. The constructor seeds selectedType from the data, convertOption draws each
 * chip and handles its taps, and each change posts event 33 with the row's id and the selected
 * option id, or an empty string when none is chosen. A row whose option flag is true acts as a
 * required choice: a chip already selected cannot be tapped off, and a lone chip is selected
 * automatically.
 */
package com.brabenor.wpt.wptnative.module.workrelease.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.PublishTemplateModel;
import com.brabenor.wpt.wptnative.model.SelectedCategoryTags;
import com.evrenor.library.XApp;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 填写标签的adapter中的一级标签adapter
 */
public class PublishTemplateOptionAdapter extends BaseSimpleAdapter {

    private PublishTemplateModel.DataBean.TypeBean selectedType;
    private boolean option;
    private PublishTemplateModel.DataBean data;

    public PublishTemplateOptionAdapter(Context context, int layoutResId, PublishTemplateModel.DataBean data) {
        super(context, layoutResId, data.getType());
        option = data.isOption();
        this.data = data;
        // If several types arrive marked selected, the last one in the list becomes selectedType.
        if (!ObjectUtils.isEmpty(data.getType())) {
            for (PublishTemplateModel.DataBean.TypeBean typeBean : data.getType()) {
                if (typeBean.isSelected()) {
                    selectedType = typeBean;
                }
            }
        }
    }


    protected void convertOption(BaseViewHolder helper ,PublishTemplateModel.DataBean.TypeBean typeBean) {

        List<PublishTemplateModel.DataBean.TypeBean> type = data.getType();
        // With exactly one type in a required row, that chip is forced on and the selection is
        // posted again on every bind of it.
        if (!ObjectUtils.isEmpty(type) && type.size() == 1 && data.isOption()){
            typeBean.setSelected(true);
            selectedType = typeBean;
            EventBusModel eventBusModel1 = new EventBusModel(33, new SelectedCategoryTags.SelectedTag(data.getId(), selectedType==null?"":selectedType.getId()+"", data.getTitle(),data.getSort(), data.isOption()));
            EventBus.getDefault().post(eventBusModel1);
        }
        final TextView tvOption = (TextView) helper.getView(R.id.tv_publish_template_option);
        tvOption.setText(typeBean.getName());

        // Selected chips get the highlight color and pressed background; unselected ones get a
        // background that differs between required and optional rows.
        tvOption.setTextColor(typeBean.isSelected() ? XApp.getAppContext().getResources().getColor(R.color.color_06BC07) : XApp.getAppContext().getResources().getColor(R.color.color_333333));

        tvOption.setBackgroundResource(typeBean.isSelected() ?
                R.drawable.pressed_publish_template_option : data.isOption()? R.drawable.unpressed_publish_template_option:R.drawable.unpressed_publish_template_option_optional);


        tvOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In a required row tapping the selected chip does nothing, so the row cannot be
                // emptied this way.
                if (typeBean.equals(selectedType) && option){
                    return;
                }

                // Example: with A selected, tapping B turns B on, the next check turns A off,
                // selectedType becomes B and B's id is posted; tapping B again in an optional row
                // turns it off, sets selectedType to null and posts "".
                typeBean.setSelected(!typeBean.isSelected());

                if (selectedType !=null && !selectedType.equals(typeBean)){
                    selectedType.setSelected(false);
                }


                //是否添加到已选择的标签中
                selectedType = typeBean.isSelected() ? typeBean : null;


                EventBusModel eventBusModel1 = new EventBusModel(33, new SelectedCategoryTags.SelectedTag(data.getId(), selectedType==null?"":selectedType.getId()+"", data.getTitle(),data.getSort(), data.isOption()));
                EventBus.getDefault().post(eventBusModel1);
                // Redraws every chip so the one just turned off loses its color and background.
                notifyDataSetChanged();


            }
        });
    }

    public String getSelectedId() {
        // Returns the selected type's id as text, or "" when nothing is selected.
        return selectedType==null?"":selectedType.getId()+"";
    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        convertOption(helper, (PublishTemplateModel.DataBean.TypeBean) item);
    }
}
