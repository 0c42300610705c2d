/*
 * Entry type of assets/country.json as SelCountryActivity loads it with Gson. The fields have only
 * getters and are filled from the JSON keys of the same names.
 */
package com.brabenor.wpt.wptnative.country;

/**
 * 国家/地区及其电话区号：abbreviation 简称，code 区号，pattern 手机号校验正则。
 */
public class CountryBean {

    private String name;
    private String abbreviation;
    private String code;
    private String pattern;

    public String getName() {
        return name;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getCode() {
        return code;
    }

    public String getPattern() {
        return pattern;
    }
}
