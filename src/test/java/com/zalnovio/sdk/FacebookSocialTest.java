/*
 * Runs the Facebook social features in the one launch the class gets: friends, link and image
 * shares, and the service page. Each feature is tried first without the Facebook app and then with
 * it. otherPlayer logs a second player in directly at the server's login URL, so that a friend
 * exists; FacebookInviteTest reuses it. Each screen the SDK starts is answered with Host.answer,
 * and its result code decides the status the script's share callback gets.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.share.widget.ShareDialog;
import com.fenmelio.games.DogGame;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import launcher.Host;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * One method: the SDK keeps the first activity, and only the first launch of a JVM can see and
 * answer the screens it starts (the Facebook login, share and page screens).
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookSocialTest {

    /** Another player's device logs in with Facebook at the server; answers its login data. */
    static JSONObject otherPlayer(String facebookUser) throws Exception {
        // The session id is the fake Facebook token pattern, so the server treats this as that
        // Facebook user. The method answers the "data" object of the JSON reply.
        try (InputStream in = new URL(Host.http.baseUrl() + "user-center/v1/user/login?login_type=LOGIN_FACEBOOK"
                + "&channel_id=1&session_id=fb-token-" + facebookUser).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    @Test
    public void friendsSharesAndTheServicePage() throws Exception {
        Host.launch();
        // Kept so the test can read the activities the SDK starts from it.
        Activity activity = AwInSDK.mActivity;
        // Without a token there is no request and no answer.
        DogGame.GetFriends();
        // Gives any request 300 ms to appear before the test asserts that none was made.
        Host.run(300);
        assertEquals(0, Host.http.requestCount("FbUser/friends"));
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.stream().noneMatch(l -> l.startsWith("cc.onGetFriendsCallback")));

        // Without the Facebook app: the service page opens in the browser, an image is not shared.
        String page = Host.http.baseUrl() + "page/FacebookService";
        AwInSDK.getInstance().openFacebookService();
        // getNextStartedActivity consumes the intent, which is why the null check after the image
        // share sees only what that share started.
        assertEquals(Uri.parse(page), shadowOf(activity).getNextStartedActivity().getData());
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        AwInSDK.getInstance().shareFacebookImage(image);
        Host.run(200);
        // Without the app, the image share only shows this toast.
        assertEquals("Facebook not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Host.installFacebook();
        String bob = otherPlayer("bob").getString("account");
        AwInSDK.getInstance().loginPlatform(1);
        Host.answer(activity, Activity.RESULT_OK);
        assertNotNull(Host.script("cc.onAWLoginSuccess"));
        DogGame.GetFriends();
        String friends = Host.script("cc.onGetFriendsCallback && cc.onGetFriendsCallback('OK', '[");
        assertNotNull(friends);
        // The friend appears with its account and with a nickname equal to its Facebook token
        // string. The assert message prints the whole callback on failure.
        assertTrue(friends, friends.contains("\"account\":\"" + bob + "\"") && friends.contains("\"nick_name\":\"fb-token-bob\""));

        DogGame.Share("https://example.com/dog");
        assertEquals("link:https://example.com/dog", Host.answer(activity, Activity.RESULT_OK).getStringExtra(ShareDialog.EXTRA_CONTENT));
        assertNotNull(Host.script("cc.onShareCallback && cc.onShareCallback('OK')"));
        AwInSDK.getInstance().shareFacebookImage(image);
        // Image shares carry "photos:" content, and a canceled screen maps to 'Cancel'.
        assertTrue(Host.answer(activity, Activity.RESULT_CANCELED).getStringExtra(ShareDialog.EXTRA_CONTENT).startsWith("photos:"));
        assertNotNull(Host.script("cc.onShareCallback && cc.onShareCallback('Cancel')"));
        AwInSDK.getInstance().shareFacebookImageUrl("https://example.com/dog.png");
        // RESULT_FIRST_USER maps to 'Fail'. Only the start of the callback is matched, since a
        // message follows it.
        assertTrue(Host.answer(activity, Activity.RESULT_FIRST_USER).getStringExtra(ShareDialog.EXTRA_CONTENT).contains("https://example.com/dog.png"));
        assertNotNull(Host.script("cc.onShareCallback && cc.onShareCallback('Fail', '"));

        DogGame.OpenFacebookService();
        assertEquals(Uri.parse("fb://facewebmodal/f?href=" + page), shadowOf(activity).getNextStartedActivity().getData());
    }
}
