package com.torteren.suimi.net;

/**
 * @Description: app的URL配置类
 */

public class AppUrl {
    /**
     * 通讯域名
     */
    public static String COMDOMAIN = "api.host.example";


    public static String DOMAN = "api.host.example";

    /**
     * The setting suimi.base.url (scheme and host, as http://127.0.0.1:8080) points the app at
     * another server.
     */
    public static String APP_BASE_URL = System.getProperty("suimi.base.url", "https://" + DOMAN) + "/ssy/";


    public static String APP_REQUEST_URL = APP_BASE_URL + "minfo/call.action";

    public static String APP_SHAREINFO_URL = APP_BASE_URL + "mobile/call.action";

}
