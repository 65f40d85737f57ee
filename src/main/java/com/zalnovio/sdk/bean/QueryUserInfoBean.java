/*
 * User info response: sex, age, birth date, a message, remaining play time, and integer flags for
 * certification, adult status, and mobile, Facebook and Google binding.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

import api.ApiResponse;

public class QueryUserInfoBean extends ApiResponse {

    public DataBean data;


    public static class DataBean implements Serializable {

        public int sex;
        public int age;
        public String birth_date;
        public String msg;
        public int left_play_time;
        public int is_cert;
        public int is_adult;
        public int is_bind_mobile;
        public int is_bind_facebook;
        public int is_bind_google;

    }

}
