/*
 * Holds the HTTP endpoints the app calls, as string constants. Each one repeats the TY_URL text in
 * full instead of being built from it, so moving to another host means editing every constant.
 */
package xm.cn3wm.technology.utils;

public class NetUtils {
    public static final String TY_URL = "http://203.0.113.10/appsvc/";
    public static final String PERSON_URL = "http://203.0.113.10/appsvc/index.php?s=/Api/Staff/GetStaff.html";//人事档案
    public static final String DEPARTMENT_URL = "http://203.0.113.10/appsvc/index.php?s=/Api/Staff/GetDepartment.html";//同事列表
    public static final String MESSAGE_URL = "http://203.0.113.10/appsvc/index.php?s=/Api/Notice/GetNotifys.html";//消息中心
    public static final String PERSONAGE_URL = "http://203.0.113.10/appsvc/index.php?s=/Api/product/getExhibition.html";//个人简介
    /**
     * Ends with an empty query value, so callers append that value to the string before making the
     * request.
     */
    public static final String PERSONAGE_URL_ONE = "http://203.0.113.10/appsvc/index.php?s=/Api/product/getExhibition.html&type=2&sslx=";//公司简介
    public static final String SSLX = "http://203.0.113.10/appsvc/index.php?s=/Api/product/getExhibition.html&type=1";//收缩类型
    public static final String UPDATA_APP_URL = "http://203.0.113.10/appsvc/index.php?s=/Api/Version/getAndroidVersion.html";
    public static final String READ_MSG = "http://203.0.113.10/appsvc/index.php?s=/Api/Notice/addNotRedRecord.html";// 已读
    public static final String APP_DOWMLOAD_ADDRESS="http://203.0.113.10/appsvc/download/appsvc.apk";
}
