// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog: show starts the share
// screen (an activity started for result) with the shared link, photo or video in its Intent; the
// host hands the Intent back with RESULT_OK to post it (the post id is the Intent's "post_id", or
// a new one) or RESULT_CANCELED to cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.UUID;

public class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
    public static final String ACTION_SHARE = "com.facebook.stand_in.SHARE";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_POST_ID = "post_id";

    public ShareDialog(Activity activity) {
        super(activity, CallbackManagerImpl.SHARE_REQUEST_CODE);
    }

    @Override
    protected Intent intentFor(ShareContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtra(EXTRA_CONTENT, content.toString());
        return intent;
    }

    @Override
    protected Sharer.Result resultOf(Intent data) {
        String postId = data == null ? null : data.getStringExtra(EXTRA_POST_ID);
        return new Sharer.Result(postId != null ? postId : UUID.randomUUID().toString());
    }
}
