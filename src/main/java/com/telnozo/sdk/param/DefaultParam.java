/*
 * Holds fixed String defaults for the SDK: device identity placeholders, service hosts with ports,
 * full HTTP addresses, relative page and API paths, login fields and feature switches. Every value
 * is text, including flags and numbers such as "true" or "4", so callers compare or parse strings
 * rather than read typed values. The class holds no mutable state, and no order of access matters.
 */
package com.telnozo.sdk.param;

public class DefaultParam {
    public static final String channel = "Aphone";

    public static final String mac = "11:11:11:11:11:11";
    public static final String terminal_id = "0000-0000-00000000";
    public static final String terminal_type = "3";
    public static final String epg = "appfuzhou";
    public static final String hard_ver = "0.0.0";
    public static final String soft_ver = "0.0.0";
    public static final String language = "zh";
    /**
     * mobile, hangye and name default to empty strings rather than null, so callers can call
     * String methods on them without a null check.
     */
    public static final String mobile = "";
    public static final String hangye = "";
    public static final String name = "";
    /**
     * Relative path with no scheme or host, unlike uri_user, which is a complete address.
     */
    public static final String uri_config = "/api/get_init_config";

    public static final String epgs = "epgs.vendor.example:8080";

    /**
     * A trailing "?" here and on the page paths below leaves the query open, so parameters can be
     * appended directly after it.
     */
    public static final String uri_user = "http://api.partner.example/api/syn_huaxia.php?";

    public static final String ois = "ois.vendor.example:5001";
    public static final String wlois = "micro.tenant.example:5001";
    public static final String uri_fuyao = "user.vendor.example/tenant";
    public static final String uri_media = "cms.tenant.example";
    public static final String uri_weilive = "http://micro.tenant.example";
    public static final String uri_mall = "http://mall.vendor.example:8081/m";
    public static final String uri_shoppingcar = "http://mall.vendor.example:8081/MShop/sc/ci";
    public static final String uri_chatroom = "talk.tenant.example";

    public static final String uri_about = "/html5/page/about/about.html?";
    public static final String uri_mydaijinquan = "/html5/page/discount/discount.html?";
    public static final String uri_myfubi = "/html5/page/coin/my_coin.html?";
    public static final String uri_fubides = "/html5/page/coin/coin_desc.html?";
    //播广分享地址
    public static final String uri_radio_share = "/html5/page/news/broadcast_share.html";
    public static final String upgrade_url = "http://epgs.vendor.example:8080/apk/hainan/upgrade.xml?";
    public static final String dlna_ip = "epgs01.ott.example";
    public static final String dlna_port = "8082";
    public static final String dlna_uuid = "";
    public static final String uri_feedback = "/html5/page/feedback/feedback.html?";
    public static final String uri_upload_file = "/api/set_upload";
    public static final String uri_upload_more_file = "/api/set_attachs";
    public static final String uri_upload_file_else = "/api/set_posts";



    public static final String netmode = "4";//TYPE_ETHERNET 为1网络连接 2wifi 4mobile 8null


    public static final String apk_versioncode = "0";

    public static final String ad_enable = "true";
    public static final String authen_enable = "true";
    public static final String protocol = "p2p_proxy_hls";

    public static final String playmode = "full";

    public static final String cms_ver = "/v1.3";

    /**
     * String.valueOf(0) gives "0", but it is not a compile-time constant expression, so it is set
     * when the class initializes instead of being inlined into callers like the literal constants.
     */
    public static final String wlbitratemode = String.valueOf(0);
    public static final String qiandao = "0";


    public static final String user = "demo_user";
    public static final String password = "888888";
    /**
     * Both are constant expressions equal to user and password, so changing those two values
     * changes these on recompilation.
     */
    public static final String user_input = user;
    public static final String password_input = password;
    /**
     * Booleans are kept as the text "true" or "false", which Boolean.parseBoolean reads back.
     */
    public static final String is_login = "false";

    public static final String auto_login = "false";
    public static final String remember_password = "false";


    public static final String media_simple = "false";



    public static final String project_id="lanwang";
    //省
    public static final String sheng="";
    //市
    public static final String shi="";

}
