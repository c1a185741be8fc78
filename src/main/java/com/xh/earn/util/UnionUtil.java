package com.xh.earn.util;

import com.xh.earn.callback.HttpCallback;
import com.xh.earn.common.GlobalApplication;
import com.xh.earn.params.TaskFinishedParams;

public class UnionUtil {

    public static void sendTaskFinishPost(final int score, String packageName, int taskId, int childId, int tradeType, int taskType) {
        // A zero or negative score sends nothing.
        if (score > 0) {
            TaskFinishedParams taskFinishedParams = new TaskFinishedParams();
            taskFinishedParams.setId(taskId);
            taskFinishedParams.setChildId(childId);
            taskFinishedParams.setPrice(score);
            taskFinishedParams.setTradeType(tradeType);
            taskFinishedParams.setTaskType(taskType);
            taskFinishedParams.setPackageName(packageName);

            ProtocolTool.postFinishedTaskDataReq(taskFinishedParams, new HttpCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean o, int code, String msg) {
                    // Only code 0 credits score to both total assets and balance of the cached
                    // user, so the local figures follow the server without a reload; failures
                    // leave them unchanged.
                    if (code == 0) {
                        GlobalApplication.getCurrentUser().setTotalassets(GlobalApplication.getCurrentUser().getTotalassets() + score);
                        GlobalApplication.getCurrentUser().setBalance(GlobalApplication.getCurrentUser().getBalance() + score);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }
    }

}
