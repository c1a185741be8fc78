package com.sellevo.dr.sdk;

/**
 * 积分查询与扣除的结果
 */
public interface DRScoreInterface {

    /**
     * score is 0 on failure, the same as a real zero.
     */
    void scoreResultCallback(int score);

    void spendScoreCallback(boolean success);
}
