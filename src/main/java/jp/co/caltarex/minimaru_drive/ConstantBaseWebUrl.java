/*
 * Public string constants holding the base URLs, CGI endpoint names, message file name and WebView
 * page roots that the app's requests and web screens use; the class has no behaviour.
 */
package jp.co.caltarex.minimaru_drive;

public final class ConstantBaseWebUrl {

    public static final String HITACHI_WEB_SERVER_URL = "https://appliance-portal.example/my/api/";

    public static final String BASE_URL = "https://service-gateway.example/cgi-bin/";
    public static final String API_END = "ap_outer_ctrl_filter2.cgi";
    public static final String SORRY_SERVER_URL = "http://maintenance-notice.example/";
    public static final String API_END2 = "ap_outer_ctrl_filter.cgi";
    public static final String API_SORRY_MSG = "message.txt";

    public static final String WEB_LOGIN_BASE_URL = "https://appliance-portal.example/";
    public static final String WEBVIEW_BASE_URL = "https://appliance-portal.example/app/wash/2019/";
    public static final String WEBVIEW_BASE_URL_BASE = "https://appliance-portal.example/app/wash/";

    public static final String CONTENTS_BASE = "https://appliance-portal.example/";

}
