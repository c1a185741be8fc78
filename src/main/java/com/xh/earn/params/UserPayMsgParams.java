/*
 * Gathers the payment type, payment account and real name as body fields. The type is an int sent
 * as a decimal string, and the other two are passed through as given.
 */
package com.xh.earn.params;

/**
 * 用户信息上传
 */
public class UserPayMsgParams extends BaseParams {

    public void setPayType(int payType) {
        mRequestParams.addBodyParameter("payType", String.valueOf(payType));
    }

    public void setPayAccount(String payAccount) {
        mRequestParams.addBodyParameter("payAccount", payAccount);
    }

    public void setRealName(String realName) {
        mRequestParams.addBodyParameter("realName", realName);
    }
}
