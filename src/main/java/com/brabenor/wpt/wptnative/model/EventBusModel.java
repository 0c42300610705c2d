/*
 * Pairs an int event code with an optional payload object. The one-argument constructor leaves the
 * payload null, and the two-argument one delegates to it before setting data.
 */
package com.brabenor.wpt.wptnative.model;

public class EventBusModel {
    public static final int EVENT_MAINACTIVITY_SORT_USER = 1;
    private int mEvent;
    private Object mData;


    public EventBusModel(int event){
        mEvent = event;
    }

    public EventBusModel(int event, Object data){
        this(event);
        mData = data;
    }

    public Object getData() {
        return mData;
    }

    public int getEvent() {
        return mEvent;
    }

    public void setData(Object data) {
        mData = data;
    }

    public void setEvent(int event) {
        mEvent = event;
    }

}
