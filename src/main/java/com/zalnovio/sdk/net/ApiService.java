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

import http.ApiResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit endpoints; paths have no leading slash, so they resolve relative to the base URL's
 * path. Each call returns a fresh Call that can be executed or enqueued once.
 */
@SuppressWarnings("all")
public interface ApiService {

    /**
     * GET calls send every map entry as a query parameter; Retrofit rejects a null key or value.
     */
    @GET("app/config")
    Call<SdkConfigBean> getSdkConfig(@QueryMap Map<String, Object> param);

    @GET("device/report")
    Call<AdjustReportBean> adjustDataReport(@QueryMap Map<String, Object> param);

    @GET("game_version")
    Call<CheckVersionBean> checkVersion(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/user/bind/info")
    Call<BindListBean> accountBindInfo(@QueryMap Map<String, Object> param);

    /**
     * Same path as getLoginResult and getRegisterResult; the server tells them apart only by the
     * query parameters.
     */
    @GET("user-center/v1/user/login")
    Call<LoginResultBean> channelLogin(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/device/activate")
    Call<ApiResponse> activeReport(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/user/firebase/notice")
    Call<ApiResponse> pushNotification(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/user/refresh")
    Call<LoginResultBean> refreshToken(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/user/save/progress")
    Call<LoginResultBean> saveProgress(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/user/login")
    Call<LoginResultBean> getLoginResult(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/user/email/captcha")
    Call<FacebookFriendsBean> sendEmailVerifyCode(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/user/bind")
    Call<LoginResultBean> userBind(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/user/unbind")
    Call<ApiResponse> unbinding(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/user/logout")
    Call<ApiResponse> logout(@QueryMap Map<String, Object> param);

    /**
     * Path prefixes differ in case ("User/" here, "user/" in bindEmail); keep them exactly as
     * written.
     */
    @GET("User/bindPhone")
    Call<ApiResponse> bindPhone(@QueryMap Map<String, Object> param);

    @GET("User/captcha")
    Call<ApiResponse> sendVerifyCodeBindPhone(@QueryMap Map<String, Object> param);

    @GET("User/v20/captcha")
    Call<NoticeBean> sendVerifyCodeFindPwd(@QueryMap Map<String, Object> param);

    @GET("User/v20/forgetPwd")
    Call<LoginResultBean> forgetPwd(@QueryMap Map<String, Object> param);

    @GET("Publics/captcha")
    Call<ApiResponse> sendVerifyCodePhoneRegister(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/user/delete")
    Call<ApiResponse> accountLogOff(@QueryMap Map<String, Object> param);

    @GET("User/setAlias")
    Call<ApiResponse> setAlias(@QueryMap Map<String, Object> param);

    @GET("user/email/bind")
    Call<LoginResultBean> bindEmail(@QueryMap Map<String, Object> param);

    @GET("user/email/list")
    Call<LoginResultListBean> emailLoginList(@QueryMap Map<String, Object> param);

    @GET("User/editPwd")
    Call<LoginResultBean> alterPW(@QueryMap Map<String, Object> param);

    @GET("user-center/v1/user/agreement")
    Call<PrivacyAndRegBean> getPrivacyAndReg(@QueryMap Map<String, Object> param);

    @GET("notice/v1/info")
    Call<NoticeBean> getNotice(@QueryMap Map<String, Object> param);

    @GET("order/unified")
    Call<PayResultBean> getPayResult(@QueryMap Map<String, Object> param);

    @GET("data/report")
    Call<PayReportBean> payReport(@QueryMap Map<String, Object> param);

    @GET("callback/google")
    Call<ApiResponse> googlePayNotifyServer(@QueryMap Map<String, Object> param);

    @GET("order/query")
    Call<IndentStatusBean> querySdkIndent(@QueryMap Map<String, Object> param);

    @GET("order/game")
    Call<IndentStatusBean> queryGameIndent(@QueryMap Map<String, Object> param);

    @GET("order_subs/game")
    Call<SubsIndentStatusBean> queryGameSubsIndent(@QueryMap Map<String, Object> param);

    @GET("Fbid/device")
    Call<ApiResponse> facebookDeepIdReport(@QueryMap Map<String, Object> param);

    @GET("Broadcast/info")
    Call<RollMsgBean> getRollMsg(@QueryMap Map<String, Object> param);

    @GET("activity-center/v1/share/go")
    Call<ShareInfoBean> inviteShare(@QueryMap Map<String, Object> param);

    @GET("activity-center/v1/share/bind")
    Call<BindInfoBean> inviteBind(@QueryMap Map<String, Object> param);

    /**
     * POST calls pass the body through unchanged, so the caller sets its content type and
     * encoding.
     */
    @POST("h5/gg")
    Call<ApiResponse> adReport(@Body RequestBody requestBody);

    @POST("h5/user")
    Call<ApiResponse> createRoleReport(@Body RequestBody requestBody);

    @POST("h5/props_exchange")
    Call<ExchangeGamePropBean> exchangeGameProp(@Body RequestBody requestBody);

    @GET("user-center/v1/user/login")
    Call<LoginResultBean> getRegisterResult(@QueryMap Map<String, Object> param);

    @POST("h5/user_custom/have")
    Call<SocketToHttpBackBean> getGameConfigData(@Body RequestBody requestBody);

    @POST("h5/user_custom")
    Call<SocketToHttpBackBean> saveGameConfigData(@Body RequestBody requestBody);

    @POST("h5/user_info/have")
    Call<SocketToHttpBackBean> getUserGameData(@Body RequestBody requestBody);

    @POST("h5/user_info")
    Call<SocketToHttpBackBean> saveUserGameData(@Body RequestBody requestBody);

    @GET("FbUser/friends")
    Call<FacebookFriendsBean> getFacebookFriends(@QueryMap Map<String, Object> param);

    @GET("my/v19/info")
    Call<QueryUserInfoBean> queryUserInfo(@QueryMap Map<String, Object> param);
}
