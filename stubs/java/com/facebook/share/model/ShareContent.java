// Stand-in for the Facebook SDK's com.facebook.share.model.ShareContent (what a ShareDialog posts).
package com.facebook.share.model;

public abstract class ShareContent {
}
