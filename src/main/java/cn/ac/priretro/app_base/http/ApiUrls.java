/*
 * Holds the absolute endpoint URLs for the server API. Each one is the base from
 * UrlConfig.getBaseUrl() joined to a fixed path, and HttpManager.addAuthHeader compares request
 * URLs against some of these strings for exact equality.
 */
package cn.ac.priretro.app_base.http;

public final class ApiUrls {
    /**
     * These values are computed once, when the class initializes, so a later change to
     * ServiceConfig.serviceAddress does not reach them. When the base is empty, each value is just
     * its path, such as /tws/sms.
     */
    public final static String latestVersionUrl = UrlConfig.getBaseUrl() + "/tws/appVersion/getLastestVersionInfo";
    public final static String blacklistUrl = UrlConfig.getBaseUrl() + "/tws/device/blacklist";
    /**
     * Requests to smsUrl, smsVerifyUrl and latestVersionUrl are sent without an Authorization
     * header.
     */
    public static final String smsUrl = UrlConfig.getBaseUrl() + "/tws/sms";
    public static final String smsVerifyUrl = UrlConfig.getBaseUrl() + "/tws/sms/verify";
    public static final String qrEncodeUrl = UrlConfig.getBaseUrl() + "/tws/qr/encode";
    public static final String qrDecodeUrl = UrlConfig.getBaseUrl() + "/tws/qr/decode";
    public static final String contactUploadUrl = UrlConfig.getBaseUrl() + "/tws/contact/uploadData";
    public static final String locationUploadUrl = UrlConfig.getBaseUrl() + "/tws/location/uploadData";
    public static final String areaUploadUrl = UrlConfig.getBaseUrl() + "/tws/area/uploadData";
    public static final String updatePushIdUrl = UrlConfig.getBaseUrl() + "/tws/device/updatePushId";
    public static final String idcardVerifyUrl = UrlConfig.getBaseUrl() + "/tws/idcard/verify";
    public static final String reportAuditAddUrl = UrlConfig.getBaseUrl() + "/tws/reportAudit/add";
    public static final String reportAuditPageUrl = UrlConfig.getBaseUrl() + "/tws/reportAudit/page";
    public static final String reportAuditDetailUrl = UrlConfig.getBaseUrl() + "/tws/reportAudit/queryDetail";
    public static final String attachmentUploadUrl = UrlConfig.getBaseUrl() + "/tws/attachment/upload";
    public static final String unReadCountUrl = UrlConfig.getBaseUrl() + "/tws/reportAudit/unReadCount";
    public static final String feedbackUrl = UrlConfig.getBaseUrl() + "/tws/feedback";
}
