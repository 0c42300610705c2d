/*
 * Default values for app update and configuration data: version numbers, update mode, download
 * links and web page addresses. The URL fields are instance initializers that read AppConfig when
 * each object is constructed, so they reflect whatever AppConfig holds at that moment.
 */
package com.brabenor.wpt.base;

public class AppUpdateInfo {
    public String schemaVersion = "6";
    public String discoveryUrl = AppConfig.baseUrl + "/webApp/discovery";//H5的发现频道地址
    public String webAppDiscoveryUrl = AppConfig.baseUrl + "/webApp/discovery";//webApp的发现频道地址
    public String webPageUrlPattern = AppConfig.httpsHostRegex + "\\/(recommend|category|shop|uri|find|webApp|help|discovery|famous).*";
    public String appStoreUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.brabenor.wpt";//应用市场应用地址
    public String cdnBaseUrl = AppConfig.cdnUrl;
    public String bridgeScriptUrl = "https://cdn.cangbaoge.example/res/js/app/androidBridge167.js?t=9";//javascript桥接文件路径
    public String versionName = "1.3.5";
    public String updateMode = "2";
    public String minVersion = "28";
    public String apkDownloadUrl = "http://www.cangbaoge.example/res/app/app-wpt-release.apk";//APK下载地址
    public String updateLogHtml = "<p>- 修复bug</p>\r\n<p>- 优化用户体验</p>";
    public String activationReportUrl = "http://statistic.cangbaoge.example/collect/v1.0/activation";
}
