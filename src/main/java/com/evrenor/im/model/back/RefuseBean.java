package com.evrenor.im.model.back;

/**
 * IM messages 10006, 10008, 10222, 20200, 20202, 20203 (going online refused, session finished): msg is shown, data names the channel,
 * in the same form as CancelSucBean.
 */
public class RefuseBean extends CancelSucBean {
}
