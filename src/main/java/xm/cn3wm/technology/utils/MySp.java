/*
 * Holds preference key strings as shared static fields, so callers store and read values under
 * fixed names.
 */
package xm.cn3wm.technology.utils;

public class MySp {
    public static String IS_LOGIN = "is_login";//第一次登录的信息
    public static String IS_LOGIN_CENTRE = "login_centre";//第一次登录的信息
    public static String IF_EXIST="if_exists";//切换账号的保存
    public static String COUNT="fwq_count";//服务器的数量
    public static String BD_COUNT="bd_count";
}
