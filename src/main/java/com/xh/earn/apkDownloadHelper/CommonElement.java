package com.xh.earn.apkDownloadHelper;

/**
 * These are event ids kept as strings. Each task type uses four consecutive ids in the order
 * publish, view details, take task, submit. The newbie task only has view and take (1027, 1028).
 */
public class CommonElement {
    /**
     * 登录
     */
    public static final String ID_CHAT_LOGIN = "1001"; // 聊天界面 登录
    public static final String ID_MESSAGE_LOGIN = "1002"; // 消息界面 登录
    /**
     * 任务分区
     */
    public static final String ID_ENTER_EARN_MONEY = "1003"; // 从赚零花钱区域点击广告栏跳转进赚零花钱界面
    public static final String ID_ENTER_SELF = "1004"; // 进入自助发布
    public static final String ID_1005 = "1005"; // 点击规则按钮
    public static final String ID_1006 = "1006"; // 点击界面广告栏
    public static final String ID_1007 = "1007"; // 点击广告直达
    public static final String ID_1008 = "1008"; // 点击新手接单
    public static final String ID_1009 = "1009"; // 点击点赞
    public static final String ID_1010 = "1010"; // 点击搜索
    public static final String ID_1011 = "1011"; // 发布手机流量任务
    public static final String ID_1012 = "1012"; // 手机流量任务 查看详情
    public static final String ID_1013 = "1013"; // 手机流量任务 接任务
    public static final String ID_1014 = "1014"; // 手机流量任务 提交
    public static final String ID_1015 = "1015"; // 发布流量直达任务
    public static final String ID_1016 = "1016"; // 流量直达任务 查看详情
    public static final String ID_1017 = "1017"; // 流量直达任务 接任务
    public static final String ID_1018 = "1018"; // 流量直达任务 提交
    public static final String ID_1019 = "1019"; // 发布拨号截图任务
    public static final String ID_1020 = "1020"; // 拨号截图任务 查看详情
    public static final String ID_1021 = "1021"; // 拨号截图任务 接任务
    public static final String ID_1022 = "1022"; // 拨号截图任务 提交
    public static final String ID_1023 = "1023"; // 发布指令任务
    public static final String ID_1024 = "1024"; // 指令任务 查看详情
    public static final String ID_1025 = "1025"; // 指令任务 接任务
    public static final String ID_1026 = "1026"; // 指令任务 提交
    public static final String ID_1027 = "1027"; // 新手接单任务 查看详情
    public static final String ID_1028 = "1028"; // 新手接单任务 接任务
    /**
     * The string keys here are separate from the numeric ids above.
     */
    public static class KEY {
        public static final String AUTO_LOGIN_SUCCESS = "auto_login_success";
    }
}
