/*
 * Stand-in for the Umeng share SDK, which no package registry serves: only the members that
 * MainFragment calls. The board is a list dialog; sharing hands the text to the platform's own app.
 */
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform);
}
