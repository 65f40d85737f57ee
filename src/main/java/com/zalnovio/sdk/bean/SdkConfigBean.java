/*
 * Remote SDK configuration response. data groups service settings, namely links, support contacts,
 * analytics and attribution client keys, base domains, ad unit maps and payment options, with
 * integer switches and country and alias strings. The nested beans mirror the nested objects of
 * the payload, and each stays null until assigned, so readers must check before dereferencing.
 */
package com.zalnovio.sdk.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import api.ApiResponse;

public class SdkConfigBean extends ApiResponse {

    public DataBean data;


    public static class DataBean implements Serializable {

        public List<LinkBean> link;

        public KefuBean kefu;
        public TDBean thinking;
        public LoginParamBean login_param;

        public AdjustBean adjust;

        public AFBean af;

        public DomainBean domain;
        public String country;
        public List<String> fb_user_permission;
        public String alias;
        public DCBean dc;
        public List<String> login_type;
        public int jump_login;
        public int is_facebook;
        public int is_crash_log;
        public int is_socket_log;
        //        0-不开启，1-开启
        public int is_client_ad_report;
        //        0-不开启，1-开启
        public int is_role_report;
        public int is_ump;
        public int is_firebase;

        /**
         * Per-platform ad unit maps grouped under admob and max. Each platform splits into
         * separate banner, interstitial and rewarded string maps.
         */
        public AdBean channel_ads;
        public PayNoBean pay_no;
        public List<String> pay_type;

        /**
         * Free-form string map with no fixed keys defined here.
         */
        public HashMap<String, String> channel_ad;

        public int is_privacy_modal;// 1、开启全局隐私弹框  0、不开启全局隐私弹框


        /**
         * Attribution settings: a dc string map, and a client block holding the app token plus one
         * string per named event such as registration, login, payment and ad revenue.
         */
        public static class AdjustBean implements Serializable {
            public HashMap<String, String> dc;
            public ClientBean client;

            public static class ClientBean implements Serializable {

                public String apptoken;
                public String bootstrap;
                public String reg;// 注册
                public String login;// 登录
                public String charge_ok;// 支付成功
                public String ad_revenue;// 广告收益
                public String ad_reward;// 激励广告奖励
                public String retaine2;
                public String first_change_ok;
                public String charge_page;
                public String event_new_pay;
            }
        }


        /**
         * Analytics settings: a dc string map, and the app id and server URL for the shushu
         * client.
         */
        public static class TDBean implements Serializable {
            public HashMap<String, String> dc;
            public TDclient shushu;

            public static class TDclient implements Serializable {
                public String APPID;
                public String SERVER_URL;
            }


        }

        /**
         * Holds the server client id string used for Google sign-in.
         */
        public static class LoginParamBean implements Serializable {
            public String googleServerClientId;
        }

        public static class KefuBean implements Serializable {

            public String fb;
            public String email;
            public String phone;

        }

        public static class LinkBean implements Serializable {

            public String key;
            public String name;
            public String url;

        }

        public static class AFBean implements Serializable {

            public String android_key;
            public String share_template_id;

        }

        public static class AdBean implements Serializable {
            public admobBean admob;
            public maxBean max;

            public static class maxBean implements Serializable {
                public HashMap<String, String> bannerAd;
                public HashMap<String, String> interstitialAd;
                public HashMap<String, String> rewardedAd;
            }

            public static class admobBean implements Serializable {
                public HashMap<String, String> bannerAd;
                public HashMap<String, String> interstitialAd;
                public HashMap<String, String> rewardedAd;
            }
        }

        /**
         * Base URLs for the separate API, payment, report and event endpoints; EVENT_URL and
         * EVENT_URL_V3 are distinct keys.
         */
        public static class DomainBean implements Serializable {

            public String API_BASE_URL_PHP;
            public String API_BASE_URL_GO;
            public String PAY_URL;
            public String SDK_REPORT_URL;
            public String CHANNEL_REPORT;
            public String EVENT_URL;
            public String EVENT_URL_V3;

        }

        public static class DCBean implements Serializable {
            public String alias;
            public String key;

        }

        /**
         * One integer per payment channel key.
         */
        public static class PayNoBean implements Serializable {
            public int vp;
            public int mc;
            public int google;
            public int gp;
            public int ppal;
            public int rp;
        }
    }
}
