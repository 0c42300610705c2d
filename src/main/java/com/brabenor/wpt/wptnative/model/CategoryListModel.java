package com.brabenor.wpt.wptnative.model;

import java.util.List;

/**
 * Response of /app/v1.0/category/get-list: recommended sub-categories, the category groups and the share html.
 */
public class CategoryListModel {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The category tab payload.
     */
    public static class DataBean {

        /**
         * Share content for the category tab.
         */
        private HtmlBean html;
        /**
         * Uses the same SecCategoryBean type as each group's secCategory.
         */
        private List<SecCategoryBean> recommendCategoryList;
        private List<CategoryListBean> categoryList;

        public HtmlBean getHtml() {
            return html;
        }

        public List<SecCategoryBean> getRecommendCategoryList() {
            return recommendCategoryList;
        }

        public List<CategoryListBean> getCategoryList() {
            return categoryList;
        }

        /**
         * One top-level category with its sub-categories (not the model.CategoryListBean of the publish screens).
         */
        public static class CategoryListBean {

            /**
             * 0 when the response has no cateId.
             */
            private int cateId;
            private String cateName;
            /**
             * null when a group has no sub-categories in the response.
             */
            private List<SecCategoryBean> secCategory;

            public int getCateId() {
                return cateId;
            }

            public String getCateName() {
                return cateName;
            }

            public List<SecCategoryBean> getSecCategory() {
                return secCategory;
            }
        }
    }
}
