/*
 * Response model holding a list of account entries. Each entry has login credentials, bind flags,
 * profile and age fields, and play-time values, plus two local booleans that are not part of the
 * login data itself.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;
import java.util.List;

import api.ApiResponse;

public class LoginResultListBean extends ApiResponse {


    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String type;
        public String account;
        public String token;
        public String nick_name;
        public String mobile;
        public int is_bind_facebook;
        public int is_bind_google;
        public int is_bind_mobile;
        public int is_bind_email;
        public String new_user_pwd;
        public String open_id;
        public String pwd;
        public String show_account;
        public String union_id;
        public String msg;
        public int age;
        public int sex;
        public String birth_date;
        public int is_adult;
        public String is_cert;
        public int new_game_user;
        public int new_user;
        public long new_game_user_regtime;
        public int online_time;
        public int left_play_time;

        /**
         * These booleans default to false. setBind writes isBind only, and isAdd has no setter
         * here, so it is assigned directly.
         */
        public boolean isBind;
        public boolean isAdd;

        public void setBind(boolean bind) {
            isBind = bind;
        }

        public FacebookBean facebook;
        public GoogleBean google;
        public EmailBean email;


        public String alias;

        /**
         * The nested provider beans stay null until assigned, so each must be checked before its
         * nickname or address is read.
         */
        public static class FacebookBean implements Serializable {
            public String nickname;
        }

        public static class GoogleBean implements Serializable {
            public String nickname;
        }

        public static class EmailBean implements Serializable {
            public String address;
        }


    }
}
