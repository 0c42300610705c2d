package com.brabenor.wpt.wptnative.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Response of /app/v1.0/salemanage/get-category-template-l: the tag templates of a sub-category.
 */
public class PublishTemplateModel {

    /**
     * Fields have no setters, so values only arrive when the response is parsed. Each field name
     * must stay equal to its response key.
     */
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One template row: a pick-from-options row (view type 1) when it has options in type,
     * otherwise a free-text row (view type 2) with hint tab and maximum length.
     */
    public static class DataBean implements MultiItemEntity {

        private String id;
        private String title;
        private int sort;
        /** 是否必选 */
        private boolean option;
        private String tab;
        private int length;
        /**
         * type is the option list, not a kind code. getItemType derives the row kind from whether
         * it holds entries.
         */
        private List<TypeBean> type;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getSort() {
            return sort;
        }

        public boolean isOption() {
            return option;
        }

        public String getTab() {
            return tab;
        }

        public int getLength() {
            return length;
        }

        public List<TypeBean> getType() {
            return type;
        }

        @Override
        public int getItemType() {
            // A null list and an empty list both give view type 2, so a row whose option list has
            // zero entries shows as free text. Any new value needs a view type registered with the
            // multi-item adapter.
            return type != null && !type.isEmpty() ? 1 : 2;
        }

        /**
         * One option of a row; selected is the choice made on the screen.
         */
        public static class TypeBean {

            private int id;
            private String name;
            private boolean selected;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * This is the only setter in the model, so the screen's choice lives in the parsed
             * object. Parsing the response again gives new objects with every choice cleared.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
