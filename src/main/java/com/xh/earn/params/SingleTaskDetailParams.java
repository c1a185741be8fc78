/*
 * Sends the given id as the taskId body field over the shared headers.
 */
package com.xh.earn.params;

public class SingleTaskDetailParams extends BaseParams {

    public void setId(int id) {
        mRequestParams.addBodyParameter("taskId", String.valueOf(id));
    }
}
