/*
 * A second-level category detail screen that reuses CategoryDetailActivity and replaces only its
 * page route and its visit report. Both are built from the inherited categoryId and secCategoryId.
 */
package com.brabenor.wpt.wptnative.module.category;

import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.model.EreportBean;
import com.brabenor.wpt.wptnative.report.EreportReporter;

public class CategorySecDetailActivity extends CategoryDetailActivity {

    @Override
    protected String getPageRoute() {
        // For category 12 and sub-category 34, this yields the sec-category route followed by
        // "/12/34".
        return WPTHrefBean.getInstance().getRouteBean().getSecCategoryDetail() + "/" + categoryId +
                "/" + secCategoryId;
    }

    @Override
    protected void reportVisit() {
        EreportBean.SaleDataBean saleData = new EreportBean.SaleDataBean();
        saleData.setCategory(categoryId + "");
        saleData.setSecCategory(secCategoryId + "");
        EreportBean ereportBean = new EreportBean("visit");
        ereportBean.setSaleData(saleData);
        // The visit event carries both ids as strings and is tagged with the same route that
        // getPageRoute returns.
        EreportReporter.report(ereportBean, getPageRoute());
    }

}
