/*
 * Stand-in for the Umeng share SDK, which no package registry serves: only the members that
 * MainFragment calls. The board is a list dialog; sharing hands the text to the platform's own app.
 */
package com.umeng.socialize.shareboard;

/** A row of the share board. */
public class SnsPlatform {
    public String mKeyword;

    public SnsPlatform(String keyword) {
        mKeyword = keyword;
    }
}
