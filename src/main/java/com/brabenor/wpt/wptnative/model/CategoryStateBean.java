/*
 * Tracks whether a category view is expanded and which string entries are selected.
 */
package com.brabenor.wpt.wptnative.model;

import java.util.ArrayList;
import java.util.List;

public class CategoryStateBean {
    private boolean isExpanded=true;
    private List<String> selectedList =new ArrayList<>();

    /**
     * The arguments replace both starting values, so a null list passed here makes getSelectedList
     * return null; the list is kept by reference, not copied.
     */
    public CategoryStateBean(boolean isExpanded, List<String> selectedList) {
        this.isExpanded = isExpanded;
        this.selectedList = selectedList;
    }

    public List<String> getSelectedList() {
        return selectedList;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setSelectedList(List<String> selectedList) {
        this.selectedList = selectedList;
    }
}
