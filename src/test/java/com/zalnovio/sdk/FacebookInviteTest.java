/*
 * Follows an invite from link to reward. A second player's session first registers invite id INV7
 * on the server. The game then launches from an AppsFlyer OneLink deep link carrying that id, and
 * after login the server records the inviter. Then user_Invite shares a new link built from a
 * fresh invite id and the player's account, and the game script gets the OK share callback.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.facebook.share.widget.ShareDialog;

import java.io.InputStream;
import java.net.URL;

import launcher.Host;
import localserver.SdkServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A class of its own: AppsFlyer reads the invite deep link on the first start of a JVM only. */
@RunWith(RobolectricTestRunner.class)
public class FacebookInviteTest {

    @Test
    public void inviteLinkAtStartBindsTheInviterAfterLoginAndUserInviteSharesANewLink() throws Exception {
        // Servers must be up before launch, so the other player can log in and the invite can be
        // registered first.
        Host.startServers();
        JSONObject bob = FacebookSocialTest.otherPlayer("bob");
        // Opening share/go with the other player's token ties INV7 to that player. The body is
        // read in full so the request completes.
        try (InputStream in = new URL(Host.http.baseUrl() + "activity-center/v1/share/go?extra_info=INV7&token="
                + bob.getString("token")).openStream()) {
            in.readAllBytes();
        }
        // The game starts from Bob's invite link.
        Host.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://app.onelink.me/local-onelink?deep_link_value=invite&deep_link_sub1=INV7")));

        String account = AccountScreenTest.login();
        SdkServer.Account player = Host.http.findAccount(account);
        // The inviter is bound after login, not during launch, so the test polls for it.
        assertTrue(Host.runUntil(() -> bob.getString("account").equals(player.invitedBy), 5_000));
        assertEquals("INV7", Host.http.lastRequest("activity-center/v1/share/bind").params.get("invite_id"));

        AwInSDK.getInstance().user_Invite("INV8");
        Intent share = Host.answer(AwInSDK.mActivity, Activity.RESULT_OK);
        // The share content is "link:" followed by the URL, so the prefix is cut off before
        // parsing.
        Uri shared = Uri.parse(share.getStringExtra(ShareDialog.EXTRA_CONTENT).substring("link:".length()));
        assertEquals("/local-onelink", shared.getPath());
        assertEquals("invite", shared.getQueryParameter("deep_link_value"));
        assertEquals("INV8", shared.getQueryParameter("deep_link_sub1"));
        assertEquals(account, shared.getQueryParameter("deep_link_sub2"));
        // The server records who shared INV8, which is the player's own account.
        assertEquals(account, Host.http.shares.get("INV8"));
        assertNotNull(Host.script("cc.onShareCallback && cc.onShareCallback('OK')"));
    }
}
