package com.xh.earn.bean;

/**
 * 问题反馈
 */

public class OtherFeedbackBean {
}
