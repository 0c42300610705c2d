package com.brabenor.wpt.wptnative.base;

/**
 * 发布商品描述规则
 */
public class WPTSaleDescRuleInfo {

}
