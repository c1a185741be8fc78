/*
 * Collects the mobile, email and content of a feedback submission as body fields, each added when
 * its setter is called.
 */
package com.xh.earn.params;

public class FeedbackParams extends BaseParams {

    public void setMobile(String mobile) {
        mRequestParams.addBodyParameter("mobile", mobile);
    }

    public void setEmail(String email) {
        mRequestParams.addBodyParameter("email", email);
    }

    public void setContent(String content) {
        mRequestParams.addBodyParameter("content", content);
    }
}
