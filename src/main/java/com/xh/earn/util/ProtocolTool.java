/*
 * Single entry point for the app's server calls. Each static method builds one request object from
 * its params, when it takes any, and its callback, calls send() on it and returns the HttpUtils
 * that send() gives back. The HttpCallback type parameter fixes the result type each caller
 * receives. No method keeps state between calls.
 */
package com.xh.earn.util;

import com.lidroid.xutils.HttpUtils;
import com.xh.earn.bean.AsertDetailBean;
import com.xh.earn.bean.CashRecordBean;
import com.xh.earn.bean.ChampionBean;
import com.xh.earn.bean.ReportCardBean;
import com.xh.earn.bean.TaskDetailBean;
import com.xh.earn.bean.TaskHistoryBean;
import com.xh.earn.bean.TaskListBean;
import com.xh.earn.bean.UpdateVersionBean;
import com.xh.earn.bean.User;
import com.xh.earn.bean.UserInfoBean;
import com.xh.earn.bean.UserMessageBean;
import com.xh.earn.callback.HttpCallback;
import com.xh.earn.params.AsertDetailParams;
import com.xh.earn.params.CashRecordParams;
import com.xh.earn.params.FeedbackParams;
import com.xh.earn.params.ForMoneyParams;
import com.xh.earn.params.LoginParams;
import com.xh.earn.params.ShareOrDownloadParams;
import com.xh.earn.params.SingleTaskDetailParams;
import com.xh.earn.params.TaskFinishedParams;
import com.xh.earn.params.TaskHistoryParams;
import com.xh.earn.params.TaskListParams;
import com.xh.earn.params.UserPayMsgParams;
import com.xh.earn.request.AsertDetailRequst;
import com.xh.earn.request.CashRecordRequst;
import com.xh.earn.request.FeedbackRequst;
import com.xh.earn.request.ForMoneyRequest;
import com.xh.earn.request.GetChampionRequst;
import com.xh.earn.request.GetSingleTaskDataRequest;
import com.xh.earn.request.LoginRequst;
import com.xh.earn.request.ShareOrDownloadRequest;
import com.xh.earn.request.SingleShareTaskEarnRequest;
import com.xh.earn.request.TaskDetailRequest;
import com.xh.earn.request.TaskFinishRequest;
import com.xh.earn.request.TaskHistoryRequst;
import com.xh.earn.request.TaskListRequst;
import com.xh.earn.request.TaskResultRequst;
import com.xh.earn.request.UpdateVersionRequest;
import com.xh.earn.request.UserInfoRequest;
import com.xh.earn.request.UserMessageRequest;
import com.xh.earn.request.UserPayMsgRequest;

import java.util.List;

/**
 * 协议工具类 提供统一请求入口
 * 
 * 
 */
public class ProtocolTool {

    /** 默认地址 */
    public static final String URL_DEFAULT = "https://www.app-server.example:10083/app";

    /** 默认网络超时时间 */
    public static final int TIMEOUT_DEFAULT = 5 * 1000;

    /**
     * 请求登录
     * 
     * @param params 参数
     * @param callback 回调
     * @return
     */
    public static HttpUtils reqLogin(LoginParams params,
        HttpCallback<User> callback) {
        // The sign-in result arrives as a User in the callback. The returned HttpUtils is whatever
        // LoginRequst.send() produced, for callers that want to keep it.
        return new LoginRequst(params, callback).send();
    }

    /**
     * 请求增长账户记录
     * 
     * @param params 参数
     * @param callback 回调
     * @return
     */
    public static HttpUtils reqAsertDetail(AsertDetailParams params,
        HttpCallback<List<AsertDetailBean>> callback) {
        // Delivers the account records as a List of AsertDetailBean.
        return new AsertDetailRequst(params, callback).send();
    }

    /**
     * 请求任务历史
     * 
     * @param params 参数
     * @param callback 回调
     * @return
     */
    public static HttpUtils reqTaskHistory(TaskHistoryParams params,
        HttpCallback<List<TaskHistoryBean>> callback) {
        // Task history arrives as a List of TaskHistoryBean, and the request is built from
        // TaskHistoryParams.
        return new TaskHistoryRequst(params, callback).send();
    }

    /**
     * 请求提现通道
     * 
     * @param params 参数
     * @param callback 回调
     * @return
     */
    public static HttpUtils reqCashCounter(CashRecordParams params,
        HttpCallback<List<CashRecordBean>> callback) {
        // Builds a CashRecordRequst from CashRecordParams, and results arrive as a List of
        // CashRecordBean.
        return new CashRecordRequst(params, callback).send();
    }

    /**
     * 提交意见反馈
     * 
     * @param params 参数
     * @param callback 回调
     * @return
     */
    public static HttpUtils submitFeedback(FeedbackParams params,
        HttpCallback<Object> callback) {
        // The callback is typed HttpCallback<Object>, so the caller is promised no specific result
        // shape.
        return new FeedbackRequst(params, callback).send();
    }

    /**
     * 上周冠军
     * 
     * @param callback 回调
     * @return
     */
    public static HttpUtils getChampion(HttpCallback<ChampionBean> callback) {
        // Takes no params: GetChampionRequst is built from the callback alone, which receives one
        // ChampionBean.
        return new GetChampionRequst(callback).send();
    }

    /**
     * 请求主页数据
     * 
     * @param callback 回调
     * @return
     */
    public static HttpUtils reqTaskResult(
        HttpCallback<ReportCardBean> callback) {
        // Also takes no params, and the callback receives a single ReportCardBean rather than a
        // list.
        return new TaskResultRequst(callback).send();
    }

    /**
     * 请求主页列表数据
     * 
     * @param params 参数
     * @param callback 回调
     * @return
     */
    public static HttpUtils reqTaskListResult(TaskListParams params, HttpCallback<List<TaskListBean>> callback) {
        // List data arrives as a List of TaskListBean, and the request is built from
        // TaskListParams.
        return new TaskListRequst(params, callback).send();
    }

    /**
     * @param params 参数
     * @param callback 回调
     * @return
     */
    public static HttpUtils getSingleTaskDetail(SingleTaskDetailParams params, HttpCallback<TaskDetailBean> callback) {
        // Shares SingleTaskDetailParams with getSingleTaskData and insertShareTaskEarn, but only
        // this call yields a full TaskDetailBean. That bean is the input
        // PriceUtil.seekTaskPosition reads.
        return new TaskDetailRequest(params, callback).send();
    }
    
    /**
     * @param params 参数
     * @param callback 回调
     * @return
     */
    public static HttpUtils postFinishedTaskDataReq(TaskFinishedParams params, HttpCallback<Boolean> callback) {
        // Reports a finished task, and the outcome reaches the callback only as a Boolean.
        return new TaskFinishRequest(params, callback).send();
    }
    /**
     * 请求个人中心的数据
     *
     * @param callback 回调
     * @return
     */
    public static HttpUtils getUserInfoDataReq(HttpCallback<UserInfoBean> callback) {
        // Takes no params, and UserInfoRequest delivers a UserInfoBean.
        return new UserInfoRequest(callback).send();
    }

    /**
     * 请求任务领取
     *
     * @param params 参数
     * @param callback 回调
     * @return
     */
    public static HttpUtils postForMoney(ForMoneyParams params, HttpCallback<Boolean> callback) {
        // Built from ForMoneyParams. Like the finish and share calls, its callback gets only a
        // Boolean.
        return new ForMoneyRequest(params, callback).send();
    }

    /**
     * 分享/下载成功
     * @param shareOrDownloadParams
     * @param callback
     * @return
     */
    public static HttpUtils postShareOrDownloadData(ShareOrDownloadParams shareOrDownloadParams,HttpCallback<Boolean> callback){
        // Reports a share or download, and the result is a Boolean.
        return new ShareOrDownloadRequest(shareOrDownloadParams,callback).send();
    }

    public static HttpUtils getSingleTaskData(SingleTaskDetailParams params, HttpCallback<Integer> callback) {
        // Takes the same params type as getSingleTaskDetail, but GetSingleTaskDataRequest yields
        // just an Integer.
        return new GetSingleTaskDataRequest(params, callback).send();
    }

    public static HttpUtils bindUserPayMsg(UserPayMsgParams payMsgParams, HttpCallback<String> callback){
        // Sends the payment details in UserPayMsgParams, and the callback receives a String.
        return new UserPayMsgRequest(payMsgParams,callback).send();
    }

    /**
     *  分享
     * @param params
     * @param callback
     * @return
     */
    public static HttpUtils insertShareTaskEarn(SingleTaskDetailParams params, HttpCallback<Integer> callback){
        // Also takes SingleTaskDetailParams and yields an Integer, but through
        // SingleShareTaskEarnRequest.
        return new SingleShareTaskEarnRequest(params,callback).send();
    }

    public static HttpUtils updateVersion(HttpCallback<UpdateVersionBean> callback){
        // Takes no params, and UpdateVersionRequest delivers an UpdateVersionBean.
        return new UpdateVersionRequest(callback).send();
    }

    /**
     * 获取用户具体信息
     * @param callback
     * @return
     */
    public static HttpUtils getUserDetailMsg(HttpCallback<UserMessageBean> callback){
        // Takes no params, and the callback gets a UserMessageBean.
        return new UserMessageRequest(callback).send();
    }
}
