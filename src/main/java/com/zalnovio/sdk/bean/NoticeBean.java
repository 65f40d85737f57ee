/*
 * Response model for a notice: title, content, button text and jump target, plus after_reg_time,
 * freq and type, all kept as strings.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;

import api.ApiResponse;

public class NoticeBean extends ApiResponse {

    public DataBean data;


    public static class DataBean implements Serializable {

        public String title;
        public String content;
        public String button_text;
        public String button_jump;
        public String after_reg_time;
        public String freq;
        public String type;

    }
}
