/*
 * Plain data holder for one statistics record: eventData, time, type and uri as Strings, plus a
 * nested RequestDataBean. RequestDataBean groups referer, version, sessionId, ip, href and
 * platform, all as Strings. Setters store values as given and getters return them unchanged.
 * requestData stays null until setRequestData is called.
 */
package com.brabenor.wpt.wptnative.model;

public class StatisticsBean {
    /**
     * eventData is a single String, so any structured payload must be serialized by the caller
     * before it is set.
     */
    private String eventData;
    private RequestDataBean requestData;
    /**
     * time is kept as a String, not a number. No parsing or format check happens here.
     */
    private String time;
    private String type;
    private String uri;

    public String getEventData() {
        return eventData;
    }

    public RequestDataBean getRequestData() {
        return requestData;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public void setRequestData(RequestDataBean requestData) {
        this.requestData = requestData;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Every field is a String with no validation, so ip, version and the other values are stored
     * exactly as passed, including null or empty text.
     */
    public static class RequestDataBean {
        private String referer;
        private String version;
        private String sessionId;
        private String ip;
        private String href;
        private String platform;

        public String getReferer() {
            return referer;
        }

        public String getVersion() {
            return version;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getIp() {
            return ip;
        }

        public String getHref() {
            return href;
        }

        public String getPlatform() {
            return platform;
        }

        public void setReferer(String referer) {
            this.referer = referer;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }
}
