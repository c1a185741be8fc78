/*
 * Holds the id, platform and type of a share or download task as body fields, all ints sent as
 * decimal strings.
 */
package com.xh.earn.params;

/**
 * 分享或下载任务参数类
 */
public class ShareOrDownloadParams extends BaseParams {

	public void setTaskId(int taskId) {
		// The task id goes out under the key id, not taskId as in the other task parameter
		// classes.
		mRequestParams.addBodyParameter("id", String.valueOf(taskId));
	}

	public void setTaskPlatform(int taskPlatform) {
		mRequestParams.addBodyParameter("taskPlatform", String.valueOf(taskPlatform));
	}

	public void setTaskType(int taskType) {
		mRequestParams.addBodyParameter("taskType", String.valueOf(taskType));
	}

}
