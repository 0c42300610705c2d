/*
 * Wraps a single CountryBean so it can be passed around as one object, and the bean may be
 * replaced through setBean.
 */
package com.brabenor.wpt.wptnative.model;

import com.brabenor.wpt.wptnative.country.CountryBean;

public class CountryEvent {

    private CountryBean bean;

    public CountryEvent(CountryBean bean) {
        this.bean = bean;
    }

    public CountryBean getBean() {
        return bean;
    }

    public void setBean(CountryBean bean) {
        this.bean = bean;
    }

}
