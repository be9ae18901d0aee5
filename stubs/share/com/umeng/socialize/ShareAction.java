/*
 * Stand-in for the Umeng share SDK, which no package registry serves: only the members that
 * MainFragment calls. The board is a list dialog; sharing hands the text to the platform's own app.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = {};
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private String text;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    /** The title, link and picture only dress the board's own shares, which go as text here. */
    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        return this;
    }

    /** Shows the board: a pick hands that platform to the board listener. */
    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].showWord;
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SHARE_MEDIA picked = displayList[which];
                boardListener.onclick(new SnsPlatform(picked.name()), picked);
            }
        }).show();
    }

    /** Hands the text to the platform's own app; without that app the share fails. */
    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(platform.packageName)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            callback.onError(platform, new ActivityNotFoundException(platform.packageName));
            return;
        }
        activity.startActivity(intent);
        callback.onResult(platform);
    }
}
