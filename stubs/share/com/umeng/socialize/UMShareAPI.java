/*
 * Stand-in for the Umeng share SDK, which no package registry serves: only the members that
 * MainFragment calls. The board is a list dialog; sharing hands the text to the platform's own app.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** The stand-in reports every share at once, so no result is waited for here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
