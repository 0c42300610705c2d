/*
 * A section entry that is either a header row built from isHeader and header text, or an item
 * wrapping one SelectTypeModel. Only the header constructor sets isMore; items keep false.
 */
package com.brabenor.wpt.wptnative.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SelectTypeCategoryModel extends SectionEntity<SelectTypeModel> {
    private boolean isMore;
    public SelectTypeCategoryModel(SelectTypeModel selectTypeModel) {
        super(selectTypeModel);
    }

    /**
     * @param isMore	是否显示一行3个
     */
    public SelectTypeCategoryModel(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore=isMore;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }
}
