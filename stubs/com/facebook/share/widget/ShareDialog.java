// Stand-in for the Facebook SDK: com.facebook.share.widget.ShareDialog (the share screen). It
// starts an ACTION_SEND screen for a result; its result reaches the callback through
// CallbackManager.onActivityResult.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void show(ShareLinkContent content) {
        Uri url = content.getContentUrl();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url == null ? null : url.toString());
        activity.startActivityForResult(intent, CallbackManager.SHARE_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager,
            FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(CallbackManager.SHARE_REQUEST_CODE, callback);
    }
}
