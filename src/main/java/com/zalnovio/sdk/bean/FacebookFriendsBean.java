/*
 * Response model holding a list of friend entries, each with a role name, stage, power, avatar,
 * nickname and account.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;
import java.util.List;

import api.ApiResponse;

public class FacebookFriendsBean extends ApiResponse {

    public List<DataBean> data;


    public static class DataBean implements Serializable {

        public String role_name;
        public int stage;
        public int power;
        public String avatar;
        public String nick_name;
        public String account;

    }
}
