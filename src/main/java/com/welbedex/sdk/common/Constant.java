/*
 * Holds the SDK's shared constants as interface fields, which are implicitly public static final.
 * They cover platform and SDK identifiers, analytics event names and sources, billboard timing and
 * frequency values, server response codes, an identity document type and payment data types.
 */
package com.welbedex.sdk.common;

/**
 * 常量模型
 */

public interface Constant {
    String OS = "1";  //  操作系统 OS 1 Android ,2 ios
    String SDK_TYPE= "android-native";

    String Prefix_Account = "cx";           // 账号前缀

    /**
     * The values are dotted key names, not version numbers themselves.
     */
    String SDK_VERSION = "com.welbedex.sdk.VERSION"; // SDK 版本号
    String USDK_VERSION = "com.welbedex.usdk.VERSION"; // UN_SDK 版本号

    String COMMON_EVENT_ONLINE = "online";             // 在线时长
    String COMMON_EVENT_PRE_AUTH = "preAuthentication";         // 进入实名认证
    String COMMON_EVENT_VISIT_AUTH = "visitAuthentication";      // 访问实名认证
    String COMMON_EVENT_SUBMIT_AUTH = "submitAuthentication";    // 提交实名认证
    String COMMON_EVENT_FINISH_AUTH = "finishAuthentication";    // 完成实名认证
    String COMMON_EVENT_ANTI_ADDICTION_TIME = "antiAddictionTime"; // 防沉迷弹窗提示


    String MESSAGE = "MESSAGE";

    String SignUp_Type_Phone= "2";
    String SignUp_Type_Speed= "1";

    /**
     * Several sources share one value. For example, Event_Source_Login_Find,
     * Event_Source_Phone_Find, Event_Source_Speed_Find and Event_Source_Find_Login's neighbours
     * reuse findPwdPage and loginPage, so the source string alone does not tell which page the
     * user came from.
     */
    String Event_Source_Login_Phone ="phoneRegiPage";// 快速注册, 手机登陆
    String Event_Source_Login_Find ="findPwdPage";// 快速注册, 找回密码
    String Event_Source_Login_Launch ="launchGame";// 快速注册, 自动登陆
    String Event_Source_Phone_Login ="loginPage"; // 手机注册页面, 登录
    String Event_Source_Phone_Find ="findPwdPage";// 手机注册页面, 找回密码
    String Event_Source_Speed_Phone ="phoneRegiPage"; // 普通登录页面, 手机注册
    String Event_Source_Speed_Login ="loginPage"; // 普通登录页面, 一键登录
    String Event_Source_Speed_Find ="findPwdPage";// 普通登录页面, 找回密码
    String Event_Source_Find_Login ="loginPage";  // 找回密码页面, 已有账号去登录
    String Event_Source_Close_Save ="SaveSuccess";// 关闭实名认证自动保存密码
    String Event_Source_Close_Auto ="10sAuttoClose";// 未关闭10秒后自动关闭实名认证
    String Event_Source_Close_Manual ="manullClose";// 手动关闭实名认证

    String Event_Type_Speed ="click_fastRegiButton";  // 点击快速注册按钮
    String Event_Type_Login ="enter_loginPage";       //  进入登陆页
    String Event_Type_Phone ="click_phoneRegiButton"; // 点击手机注册按钮
    String Event_Type_Find ="click_findPwdButton"; // 点击找回密码按钮
    String Event_Type_Close ="Close_SavePwdTip"; // 点击 关闭按钮Button

    /**
     * BILLBOARD_TIMING_ENTER_GAME has the same value, entergame, as the report type set by
     * reportRoleEnterGame, so the two strings must not be confused when compared.
     */
    String  BILLBOARD_TIMING_LAUNCHED = "launched";
    String  BILLBOARD_TIMING_LOGIN = "login";
    String  BILLBOARD_TIMING_ENTER_GAME = "entergame";

    /**
     * 该公告只展示一次
     */
    String BILLBOARD_FREQUENCY_ONLY_ONCE ="only_once";
    /**
     * 该公告每天展示一次
     */
    String BILLBOARD_FREQUENCY_ONCE_A_DAY ="once_a_day";
    /**
     * 该公告每次都展示
     */
    String BILLBOARD_FREQUENCY_ALWAYS ="always";


    /**
     * Only mainland China resident ID cards have a document type value defined here.
     */
    int ID_CARD_TYPE_MAINLAND_CHINA = 1; // 证件类型：中国大陆居民身份证

    /**
     * Success is 200 and a system error is -1. The remaining codes below are grouped by the
     * situation they report: phone binding, real-name verification and charge limits.
     */
    int ResponseCode_Success           = 200;
    int ResponseCode_System_Error      = -1;
    /**
     * 绑定手机号
     * */
    int ResponseCode_Fail_BindPhone1   = 1008; // 需要绑定手机号
    int ResponseCode_Fail_BindPhone2   = 1009; // 已有绑定手机号, 只有登陆时才会返回正常, 该次绑定可以跳过
    int ResponseCode_Fail_BindPhone3   = 1010; // IP限制, 需要绑定手机号
    /**
     * 实名认证失败
     * */
    int ResponseCode_Fail_RealNameVerify     = 4002; // 实名认证失败
    /**
     * 充值限制
     * */
    int ResponseCode_Charge_Limit_Dialog     = 2011; // 充值限制 1.未实名注册 或 2.游客账号
    int ResponseCode_Charge_Limit_Toast      = 2012; // 充值限制 1.当前账号为未成年用户，已达到单日充值上限，请勿尝试绕过充值上限，以免无法获得游戏道具



    /**
     * 支付接口返回的数据类型，1为自调起支付，其它为传递给前端自行渲染
     */
    int PAY_TYPE_HTML          = 0; // HTML文本
    int PAY_TYPE_SDK           = 1; // SDK支付参数，前端自行调起支付或根据该参数拓展逻辑
    int PAY_TYPE_URL           = 2; // 支付页的url链接 (本地打开 或 网页打开)
    int PAY_TYPE_IAP           = 3; // IAP 支付参数
    int PAY_TYPE_QR_CODE       = 4; // 二维码时，qr后面紧跟的就是二维码的URL
    int PAY_TYPE_APP = 5;
}
