/*
 * Holds process-wide settings and lookup codes for the SDK as public static fields, most of them
 * volatile so a write on one thread is visible to readers on others. Identity values, login and
 * payment options, link and account lists start as empty strings, empty lists, null or false.
 * Nested interfaces group fixed string and int codes for login types, logout reasons,
 * user-property operations and analytics event names. The Keep annotations stop code shrinking
 * from renaming or removing these members, which other code looks up by name.
 */
package com.zalnovio.sdk;

import androidx.annotation.Keep;

import com.zalnovio.sdk.bean.LoginResultListBean;
import com.zalnovio.sdk.bean.PayAliasBean;
import com.zalnovio.sdk.bean.SdkConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全局常量.
 */
@Keep()
public class Constants {

    /**
     * 渠道ID
     */
    public static volatile String CHANNEL_ID = "";

    /**
     * application id
     */
    public static volatile String APP_ID = "";

    /**
     * application key
     */
    public static volatile String APP_KEY = "";

    /**
     * Starts false; it only turns on when something assigns it.
     */
    public static volatile boolean IS_SHOW_FIRST_START_DIALOG = false;


    /**
     * TD 是否接入
     */
    public static volatile boolean IS_TD = false;


    /**
     * OAID
     */
    public static volatile String OAID = "";


    /**
     * OAID 是否是随机生成的
     */
    public static volatile boolean OAID_IS_RANDOM_CREATE = false;
    /**
     * GAME_ALIAS
     */
    public static volatile String GAME_ALIAS = "";

    /**
     * LANG
     */
    public static volatile String LANG;
    /**
     * 是否显示客服信息
     */
    public static volatile SdkConfigBean.DataBean.KefuBean KEFU_BEAN;
    /**
     * Defaults to true, the only dialog flag here that starts on.
     */
    public static volatile boolean IS_SHOW_SERVICE_DIALOG = true;

    /**
     * 是否进入游戏主界面
     */
    public static volatile boolean IS_ENTER_GAME_MAIN = false;

    /**
     * 当前界面是否横屏
     */
    public static volatile boolean IS_LANDSCAPE = true;

    /**
     * 登录类型
     */
    public static volatile List<String> LOGIN_TYPE_LIST = new ArrayList<>();

    /**
     * Starts null, unlike the identity strings above, which start empty.
     */
    public static volatile String FIREBASE_TOKEN;

    /**
     * fb 登录权限
     */
    public static volatile List<String> FACEBOOK_PERMISSION;

    /**
     * 支付类型
     */
    public static volatile List<String> PAY_TYPE_LIST = new ArrayList<>();

    /**
     * Starts null, unlike the list fields, so readers must check before a lookup; volatile
     * publishes only the map reference, and HashMap itself is not thread-safe.
     */
    public static volatile HashMap<String, String> CONFIG_AD_IDS;

    /**
     * 链接配置
     */
    public static volatile List<SdkConfigBean.DataBean.LinkBean> LINK_DATA_LIST = new ArrayList<>();

    /**
     * Empty rather than null until set, so callers can test with isEmpty without a null check.
     */
    public static volatile String AGREEMENT_URL = "";

    public static volatile String PRIVACY_URL = "";

    /**
     * Not volatile, unlike its neighbours, so a write on one thread has no visibility guarantee
     * for readers on another.
     */
    public static String CUSTOM_ID = "";

    /**
     * volatile covers only the reference; the ArrayList is not synchronized, so adding while
     * another thread iterates needs its own locking.
     */
    public static volatile List<LoginResultListBean.DataBean> EMAIL_ACCOUNT_LIST = new ArrayList<>();

    /**
     * 支付列表
     */
    public static volatile List<PayAliasBean> PAY_LIST = new ArrayList<>();

    /**
     * Device identifiers start as empty strings; IMEI2 is a separate slot from IMEI.
     */
    public static volatile String ADID = "";

    public static volatile String IMEI = "";

    public static volatile String IMEI2 = "";

    /**
     * Not volatile and with no initializer, so it starts null without cross-thread visibility
     * guarantees.
     */
    public static String regChannelId;

    /**
     * No initializer, so it starts false as a static boolean.
     */
    public static volatile boolean IS_WINDOW_FOCUS_CHANGED;

    public static volatile String LOGO_RES;

    /**
     * String names for login methods; LoginTypeApi gives int codes, and LOGIN_VISITOR has no
     * matching int there.
     */
    @Keep
    public interface LoginType {
        /**
         * These values are strings, so comparisons must use equals rather than ==.
         */
        String LOGIN_EMAIL = "LOGIN_EMAIL";
        String LOGIN_GAME_CENTER = "LOGIN_GAME_CENTER";
        String LOGIN_VISITOR = "LOGIN_VISITOR";
        String LOGIN_FACEBOOK = "LOGIN_FACEBOOK";
        String LOGIN_GOOGLE = "LOGIN_GOOGLE";
        String LOGIN_VK = "LOGIN_VK";
    }

    /**
     * Int codes 1 to 5; other values have no name here.
     */
    @Keep
    public interface LoginTypeApi {
        int FACEBOOK = 1;
        int GOOGLE = 2;
        int EMAIL = 3;
        int VK = 4;
        int GAME_CENTER = 5;
    }

    /**
     * Reason codes 1 to 8; codes 5 to 8 each name the sign-in method whose token expired.
     */
    @Keep
    public interface LogoutType {
        int SWITCH_ACCOUNT = 1; // 切换账号 1
        int NEED_RELOGIN = 2; // 需要重新登录 2
        int FROM_GAME = 3; // 来自于游戏方的登出 3
        int DELETE_ACCOUNT = 4; // 注销账号 4
        int SWITCH_GOOGLE = 5; // 从 google token 过期去切换账号 5
        int SWITCH_FB = 6; // 从 facebook token 过期去切换账号 6
        int SWITCH_EMAIL = 7; // 从 email token 过期去切换账号 7
        int SWITCH_VK = 8; // 从 vk token 过期去切换账号 8
    }


    /**
     * Only one payment type is declared here.
     */
    @Keep
    public interface PayType {
        String PAY_GOOGLE = "PAY_GOOGLE";
    }

    /**
     * Operation codes 1 to 8, one per user-property action described beside each constant.
     */
    @Keep
    public interface TDTypeApi {
        int TD_UERSET = 1;  // 设置用户属性。td开始追踪，如果用户属性已经存在，则覆盖
        int TD_SUPERPROPERTIES = 2; // 设置用户公共属性。设置SDK状态通用属性，追踪的所有event都自带
        int TD_USERSETONCE = 3;  // 设置用户属性。只会在第一次设置有效，如果用户属性已经存在，则忽略该属性。也就是SDK无法覆盖已存在的用户属性
        int TD_USERADD = 4;     // 增量功能，一般用于设置用户属性中含有数字类型。
        int TD_USERUNSET = 5;   // 删除已存在的属性
        /**
         * The account id requirement applies to the delete action only; the append codes below
         * also accept the distinct id.
         */
        int TD_USERDELETE = 6; // 删除必须保证 #account_id 存在
        int TD_USERAPPEND = 7; // 向数组或liset集合中添加多个元素。必须保证 #account_id 或者 #distinct_id 存在
        int TD_USERUNIQAPPEND = 8;  // 向数组或liset集合中添加多个元素，其中有重复的会被忽略。必须保证 #account_id 或者 #distinct_id 存在
    }

    @Keep
    public interface SDKVersionName {
        /**
         * 当前sdk版本
         */
        String VERSION_NAME = "2.0.6.3";
    }


    /**
     * Event names as strings; a few constant names differ from their values, e.g. APP_LOGIN_FAST
     * holds app_login_guest and APP_SHARE_INVITE holds app_user_invite, so search by value when
     * matching logged events.
     */
    @Keep
    public interface EventKey {
        String APP_INIT = "app_init"; // 初始化SDK
        /**
         * A separate key from APP_INIT, used for the second initialization.
         */
        String APP_OPEN_ADV = "app_open_adv"; // 初始化SDK（第二次）
        String APP_INIT_SUCCESS = "app_init_success"; // 初始化SDK成功
        String APP_GET_SETTING_FAIL = "app_get_setting_fail"; // 启动配置接口请求失败（自动弹出重试）
        /**
         * In these two keys the af tag comes at the end of the value, not at the start as in the
         * constant name.
         */
        String AF_EVENT_REPORT_FAILED = "report_error_af"; // af 各种事件上报异常
        String AF_EVENT_INVITE_DEEPLINK_FAILED = "invite_deeplink_error_af"; // 拉起信息邀请或者deeplink 错误（af或fb里的短链拉不起来）

        String APP_SHOW_AGREEMENT_PRIVACY = "app_show_agreement_privacy"; // 点击查看协议或隐私
        String APP_AGREEMENT_PRIVACY_CLICK_REJECT = "app_agreement_privacy_click_reject"; // 点击拒绝协议
        String APP_NOTICE_AGREE = "app_notice_agree"; // 点击第一次拉端接受协议


        String APP_CONTACT_SERVICE = "app_contact_service"; // 联系客服(点击包含 2个界面)
        String APP_UNBIND_ACCOUNT_TIP_SHOW = "app_unbind_account_tip_show"; // 解绑取消账号弹窗显示/切换账号（黑屏）

        String APP_UNBIND_ACCOUNT_FACEBOOK = "app_unbind_account_facebook"; // 解绑facebook
        String APP_UNBIND_ACCOUNT_CANCEL = "app_unbind_account_cancel"; // 取消解绑/点击返回
        String APP_UNBIND_ACCOUNT_EMAIL = "app_unbind_account_email"; // 解绑邮箱
        String APP_UNBIND_ACCOUNT_VK = "app_unbind_account_vk"; // 解绑VK
        String APP_UNBIND_ACCOUNT_YES = "app_unbind_account_yes"; // 解绑完成
        String APP_UNBIND_ACCOUNT_GOOGLE = "app_unbind_account_google"; // 解绑谷歌

        String APP_CLOSE_ROLL_MSG = "app_close_roll_msg"; // 公告点关闭
        String APP_CLICK_ROLL_MSG = "app_click_roll_msg"; // 公告点内容
        String APP_BANNER_NOTICE = "app_banner_notice"; // 公告点banner
        String APP_BANNER_RANK = "app_banner_rank"; // 积分banner
        String APP_SHOW_BANNER_NOTICE = "app_show_banner_notice"; // 加载公告banner
        String APP_SHOW_BANNER_RANK = "app_show_banner_rank"; // 加载积分heanner
        /**
         * Distinct from the per-method keys below, which record the login actually performed.
         */
        String APP_LOGIN = "app_login"; // 点登录

        String APP_SWITCH_ACCOUNT_CANCEL = "app_switch_account_cancel"; // 切换取消
        String APP_SWITCH_ACCOUNT_EMAIL = "app_switch_account_email"; // 切换邮箱
        String APP_SWITCH_ACCOUNT = "app_switch_account"; // 切换账号
        String APP_SWITCH_ACCOUNT_YES = "app_switch_account_yes"; // 切换账号
        String APP_SWITCH_ACCOUNT_FB = "app_switch_account_fb"; // 切换facebook
        String APP_SWITCH_ACCOUNT_GOOGLE = "app_switch_account_google"; // 切换谷歌
        String APP_SWITCH_ACCOUNT_VK = "app_switch_account_vk"; // 切换vk

        String APP_DELETE_ACCOUNT = "app_delete_account"; // 注销账号
        String APP_DELETE_ACCOUNT_2RD = "app_delete_account_2rd"; // 注销第了确认
        String APP_DELETE_ACCOUNT_2RD_SUCCESS = "app_delete_account_2rd_success"; // 批注销成功

        String APP_LOGIN_FACEBOOK = "app_login_facebook"; // 执行登录facebook
        String APP_LOGIN_VK = "app_login_vk"; // 执行登录vk
        String APP_LOGIN_EMAIL = "app_login_email"; // 执行登录email
        /**
         * The value says guest while the constant says fast.
         */
        String APP_LOGIN_FAST = "app_login_guest"; // 执行登录游客
        String APP_LOGIN_GOOGLE = "app_login_google"; // 执行登录google
        String APP_LOGIN_QUICK = "app_login_quick"; // 执行登录快登
        String APP_LOGIN_QUICK_RETRY = "app_login_quick_retry"; // 执行登录快登（失败时自动弹窗重试）
        String APP_LOGIN_GAME_CENTER = "app_login_game_center"; // 执行登录game center
        String APP_LOGIN_EMAIL_FIRST = "app_login_email_first";  // 执行登录邮箱

        String APP_BIND_ACCOUNT_SHOW = "app_bind_account_show"; // 绑定登陆
        String APP_BIND_ACCOUNT_FACEBOOK = "app_bind_account_facebook"; // 点绑定facebbook
        String APP_BIND_ACCOUNT_EMAIL = "app_bind_account_email"; // 点绑定邮箱
        String APP_BIND_ACCOUNT_GOOGLE = "app_bind_account_google"; // 点绑定google
        String APP_BIND_ACCOUNT_VK = "app_bind_account_vk"; // 点绑定vk
        String APP_SAVE_PROGRESS_ACCOUNT_FB = "app_save_progress_account_fb"; // 在游戏内点绑定facebook
        String APP_SAVE_PROGRESS_ACCOUNT_EMAIL = "app_save_progress_account_email"; // 在游戏内点绑定邮箱
        String APP_SAVE_PROGRESS_ACCOUNT_GOOGLE = "app_save_progress_account_google"; // 在游戏内点绑定gooogle
        String APP_SAVE_PROGRESS_ACCOUNT_VK = "app_save_progress_account_vk"; // 在游戏内点绑定vk
        String APP_CLICK_FLOAT_BALL = "app_click_float_ball"; // 点造浮动按钮


        /**
         * The value uses user_invite, not share_invite.
         */
        String APP_SHARE_INVITE = "app_user_invite"; // 用户邀请
        String APP_SHARE_BIND = "app_share_bind"; // 邀请链接绑定

        String APP_ORDER_OK = "app_order_ok"; // 订单生成成功
        String APP_ORDER_FAILED = "app_order_failed"; // 订单生成失败


        String APP_SHOW_PAY = "app_show_pay"; // 进入充值列表
        String APP_PAY_START = "app_pay_start"; // 点击充值商品(支付宝、微信)
        String APP_PAY_USER_OK = "app_pay_user_ok"; // 点击充值商品
        String APP_PAY_USER_CANCEL = "app_pay_user_cancel"; // 点击取消充值商品
        String APP_PAY_CLOSE = "app_pay_close"; // 关闭充值列表 包含主动关闭与系统关闭 关闭充值列表
        String APP_PAY_SUCCESS = "app_pay_success"; // 充值成功
        String APP_PAY_FAILED = "app_pay_failed"; // 充值失败
        String APP_PAY_CANCEL = "app_pay_cancel"; // 取消充值


        String APP_UPDATE_CLICK_SHOW_MSG = "app_update_click_show_msg"; // 强更弹窗点团队介绍
        String APP_UPDATE_CLICK_START_CONSULT = "app_update_click_start_consult"; // 强更弹窗点开始游戏
        String APP_UPDATE_CANCEL = "app_update_cancel"; // 取消更新
        String APP_UPDATE_SHOW = "app_update_show"; // 弹出强更
        String APP_UPDATE_START = "app_update_start"; // 点更新

        String APP_EXIT_SHOW = "app_exit_show"; // 弹出退出
        String APP_EXIT_YES = "app_exit_yes"; // 确认退出
        String APP_EXIT_CANCEL = "app_exit_cancel"; // 取消退出

        /**
         * The dotted sys. prefix sets these apart from the app_ keys above.
         */
        String SYS_STARTUP = "sys.startup"; // sdk启动
        String SYS_ONLINE = "sys.online"; // 登陆成功
        String SYS_PAYNOTICEFAILED = "sys.paynoticefailed"; // 发送服务器失败
        String SYS_EXCEPTION = "sys.exception"; // 发生了异常 捕捉到了的异常



    }
}
