/*
 * Declares the SDK's Retrofit HTTP endpoints for config, device reports, account login and
 * binding, orders and payments, notices, roll messages, sharing and game data. GET methods send a
 * caller-built map as query parameters. POST methods send a prebuilt okhttp RequestBody. Each
 * method declares the bean type that the response body is converted into, or ApiResponse where no
 * typed payload is declared.
 */
package com.zalnovio.sdk.net;

import com.zalnovio.sdk.bean.AdjustReportBean;
import com.zalnovio.sdk.bean.BindInfoBean;
import com.zalnovio.sdk.bean.BindListBean;
import com.zalnovio.sdk.bean.CheckVersionBean;
import com.zalnovio.sdk.bean.ExchangeGamePropBean;
import com.zalnovio.sdk.bean.FacebookFriendsBean;
import com.zalnovio.sdk.bean.IndentStatusBean;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.LoginResultListBean;
import com.zalnovio.sdk.bean.NoticeBean;
import com.zalnovio.sdk.bean.PayReportBean;
import com.zalnovio.sdk.bean.PayResultBean;
import com.zalnovio.sdk.bean.PrivacyAndRegBean;
import com.zalnovio.sdk.bean.QueryUserInfoBean;
import com.zalnovio.sdk.bean.RollMsgBean;
import com.zalnovio.sdk.bean.SdkConfigBean;
import com.zalnovio.sdk.bean.ShareInfoBean;
import com.zalnovio.sdk.bean.SocketToHttpBackBean;
import com.zalnovio.sdk.bean.SubsIndentStatusBean;

import java.util.Map;

import api.ApiResponse;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit endpoints; paths have no leading slash, so they resolve relative to the base URL's
 * path. Each call returns a fresh Flowable that sends the request when subscribed.
 */
@SuppressWarnings("all")
public interface ApiService {

    /**
     * Retrofit rejects a QueryMap that contains a null key or value, so callers must leave out
     * absent parameters rather than put nulls in the map.
     */
    @GET("app/config")
    Flowable<SdkConfigBean> getSdkConfig(@QueryMap Map<String, Object> param);

    @GET("device/report")
    Flowable<AdjustReportBean> adjustDataReport(@QueryMap Map<String, Object> param);

    @GET("game_version")
    Flowable<CheckVersionBean> checkVersion(@QueryMap Map<String, Object> param);

    /**
     * Returns the list of linked accounts, unlike userBind below, which returns a full login
     * result.
     */
    @GET("user-center/v1/user/bind/info")
    Flowable<BindListBean> accountBindInfo(@QueryMap Map<String, Object> param);

    /**
     * channelLogin, getLoginResult and getRegisterResult all hit this same path; only the query
     * parameters passed in tell the server which kind of login is meant.
     */
    @GET("user-center/v1/user/login")
    Flowable<LoginResultBean> channelLogin(@QueryMap Map<String, Object> param);

    /**
     * Fire-and-report calls like this one declare only the generic ApiResponse, so callers can
     * inspect just the shared response fields.
     */
    @GET("user-center/v1/device/activate")
    Flowable<ApiResponse> activeReport(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/user/firebase/notice")
    Flowable<ApiResponse> pushNotification(@QueryMap Map<String, Object> param);

    /**
     * Token refresh and progress saving reuse LoginResultBean, so their responses are parsed with
     * the same fields as a login.
     */
    @GET("user-center/v1/user/refresh")
    Flowable<LoginResultBean> refreshToken(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/user/save/progress")
    Flowable<LoginResultBean> saveProgress(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/user/login")
    Flowable<LoginResultBean> getLoginResult(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/user/email/captcha")
    Flowable<FacebookFriendsBean> sendEmailVerifyCode(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/user/bind")
    Flowable<LoginResultBean> userBind(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/user/unbind")
    Flowable<ApiResponse> unbinding(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/user/logout")
    Flowable<ApiResponse> logout(@QueryMap Map<String, Object> param);

    /**
     * These "User/" and "Publics/" paths sit alongside the "user-center/v1" ones; all of them
     * resolve against the same base URL.
     */
    @GET("User/bindPhone")
    Flowable<ApiResponse> bindPhone(@QueryMap Map<String, Object> param);

    @GET("User/captcha")
    Flowable<ApiResponse> sendVerifyCodeBindPhone(@QueryMap Map<String, Object> param);

    @GET("User/v20/captcha")
    Flowable<NoticeBean> sendVerifyCodeFindPwd(@QueryMap Map<String, Object> param);

    @GET("User/v20/forgetPwd")
    Flowable<LoginResultBean> forgetPwd(@QueryMap Map<String, Object> param);

    @GET("Publics/captcha")
    Flowable<ApiResponse> sendVerifyCodePhoneRegister(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/user/delete")
    Flowable<ApiResponse> accountLogOff(@QueryMap Map<String, Object> param);

    @GET("User/setAlias")
    Flowable<ApiResponse> setAlias(@QueryMap Map<String, Object> param);

    /**
     * Email bind returns a single login result, while the email list below returns
     * LoginResultListBean for choosing among several accounts.
     */
    @GET("user/email/bind")
    Flowable<LoginResultBean> bindEmail(@QueryMap Map<String, Object> param);

    @GET("user/email/list")
    Flowable<LoginResultListBean> emailLoginList(@QueryMap Map<String, Object> param);

    @GET("User/editPwd")
    Flowable<LoginResultBean> alterPW(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/user/agreement")
    Flowable<PrivacyAndRegBean> getPrivacyAndReg(@QueryMap Map<String, Object> param);

    @GET("notice/v1/info")
    Flowable<NoticeBean> getNotice(@QueryMap Map<String, Object> param);

    /**
     * Order creation returns PayResultBean; the two order queries below share IndentStatusBean,
     * and the subscription query has its own type.
     */
    @GET("order/unified")
    Flowable<PayResultBean> getPayResult(@QueryMap Map<String, Object> param);

    @GET("data/report")
    Flowable<PayReportBean> payReport(@QueryMap Map<String, Object> param);

    /**
     * Payment callback notification; only the generic response is parsed.
     */
    @GET("callback/google")
    Flowable<ApiResponse> googlePayNotifyServer(@QueryMap Map<String, Object> param);

    @GET("order/query")
    Flowable<IndentStatusBean> querySdkIndent(@QueryMap Map<String, Object> param);

    @GET("order/game")
    Flowable<IndentStatusBean> queryGameIndent(@QueryMap Map<String, Object> param);

    @GET("order_subs/game")
    Flowable<SubsIndentStatusBean> queryGameSubsIndent(@QueryMap Map<String, Object> param);

    @GET("Fbid/device")
    Flowable<ApiResponse> facebookDeepIdReport(@QueryMap Map<String, Object> param);

    /**
     * Supplies the data for the rolling-message banner.
     */
    @GET("Broadcast/info")
    Flowable<RollMsgBean> getRollMsg(@QueryMap Map<String, Object> param);

    @GET("activity-center/v1/share/go")
    Flowable<ShareInfoBean> inviteShare(@QueryMap Map<String, Object> param);

    @GET("activity-center/v1/share/bind")
    Flowable<BindInfoBean> inviteBind(@QueryMap Map<String, Object> param);

    /**
     * POST endpoints send the caller's RequestBody unchanged, so the caller sets both its content
     * and its media type.
     */
    @POST("h5/gg")
    Flowable<ApiResponse> adReport(@Body RequestBody requestBody);

    @POST("h5/user")
    Flowable<ApiResponse> createRoleReport(@Body RequestBody requestBody);

    @POST("h5/props_exchange")
    Flowable<ExchangeGamePropBean> exchangeGameProp(@Body RequestBody requestBody);

    @GET("user-center/v1/user/login")
    Flowable<LoginResultBean> getRegisterResult(@QueryMap Map<String, Object> param);

    /**
     * Paths ending in "/have" read stored data, and the same path without the suffix saves it;
     * both directions parse SocketToHttpBackBean.
     */
    @POST("h5/user_custom/have")
    Flowable<SocketToHttpBackBean> getGameConfigData(@Body RequestBody requestBody);

    @POST("h5/user_custom")
    Flowable<SocketToHttpBackBean> saveGameConfigData(@Body RequestBody requestBody);

    @POST("h5/user_info/have")
    Flowable<SocketToHttpBackBean> getUserGameData(@Body RequestBody requestBody);

    @POST("h5/user_info")
    Flowable<SocketToHttpBackBean> saveUserGameData(@Body RequestBody requestBody);

    @GET("FbUser/friends")
    Flowable<FacebookFriendsBean> getFacebookFriends(@QueryMap Map<String, Object> param);

    /**
     * Uses a versioned "my/v19" path distinct from the user-center routes.
     */
    @GET("my/v19/info")
    Flowable<QueryUserInfoBean> queryUserInfo(@QueryMap Map<String, Object> param);
}
