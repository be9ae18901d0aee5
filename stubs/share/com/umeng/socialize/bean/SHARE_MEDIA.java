/*
 * Stand-in for the Umeng share SDK, which no package registry serves: only the members that
 * MainFragment calls. The board is a list dialog; sharing hands the text to the platform's own app.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("QQ", "com.tencent.mobileqq"),
    QZONE("QQ空间", "com.qzone");

    /** The name the share board shows. */
    public final String showWord;
    /** The package of the platform's own app, which receives the share. */
    public final String packageName;

    SHARE_MEDIA(String showWord, String packageName) {
        this.showWord = showWord;
        this.packageName = packageName;
    }
}
