/*
 * Login response model. data holds the account and token, per-provider bind flags and profile
 * beans, new-user markers and registration time, the registration channel and ad attribution
 * fields.
 */
package com.zalnovio.sdk.bean;

import com.zalnovio.sdk.util.SPUtils;

import java.io.Serializable;

import api.ApiResponse;

public class LoginResultBean extends ApiResponse {

    public DataBean data;


    public static class DataBean implements Serializable {

        public int is_bind_facebook;
        public int is_bind_google;
        public int is_bind_mobile;
        public int is_bind_email;
        public int is_bind_vk;
        public String type;
        public String account;
        public String token;
        public String msg;
        public String pwd;
        public String show_account;
        public int new_game_user;
        public int new_user;
        public long new_game_user_regtime;
        public int online_time;// 在线时长
        /**
         * Defaults to "1" whenever a DataBean is constructed, unless it is overwritten afterward.
         */
        public String reloadType = "1";
        /**
         * Read from SPUtils at construction time, so each new DataBean picks up whatever value is
         * stored at that moment.
         */
        public String attrId = SPUtils.getDeepAttr();
        public String reg_channel_id;// 注册包id
        public EmailBean email;
        public GoogleBean google;
        public FacebookBean facebook;
        public VKBean vk;
        public String ad_account_id;// 广告账号（用户投放广告的账号
        public String ad_plan_id;// 广告计划（具体投放的广告计划
        public String ad_creative_id;// 广告创意（具体投放时的广告创意
        public String ad_platform;// 广告投放平台
        public String ad_material_id;// 广告素材
        public String ad_site;// 广告注册媒体
        public String mobile;
        public String new_user_pwd;// 账号创建时密码


        /**
         * Per-provider profile details. Each stays null until it is assigned, so callers must
         * check before reading nickname or avatar.
         */
        public static class FacebookBean implements Serializable {
            public String nickname;
            public String avatar;
        }

        public static class GoogleBean implements Serializable {
            public String nickname;
        }

        public static class EmailBean implements Serializable {
            public String address;
        }

        public static class VKBean implements Serializable{
            public String nickname;

        }

    }
}
