/*
 * Holds one withdrawal record and turns its numeric draw state and withdrawal type codes into the
 * Chinese labels shown to the user; the remaining members are plain field access.
 */
package com.xh.earn.bean;

/**
 * 提现记录
 */

public class CashRecordBean {

    public int id;
    public long usrId;
    public float drawCash;
    public long createDate;
    public int drawState;
    public int withdrawType;

    /**
     * Maps drawState codes 0 to 4 to their labels; any other code, such as 5 or -1, matches no
     * case and returns the empty string.
     */
    public String getDrawStateStr() {
        String str = "";
        switch (drawState) {
            case 0:
                str = "待处理";
                break;
            case 1:
                str = "处理中";
                break;
            case 2:
                str = "处理成功";
                break;
            case 3:
                str = "处理失败";
                break;
            case 4:
                str = "已拒绝";
                break;
        }
        return str;
    }

    /**
     * Starts from the unknown label, so any code other than 0 or 1, for example 2, returns that
     * label unchanged.
     */
    public String getWithdrawTypeStr() {
        String str = "未知";
        switch (withdrawType) {
            case 0:
                str = "支付宝";
                break;

            case 1:
                str = "微信";
                break;

        }
        return str;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUsrId() {
        return usrId;
    }

    public void setUsrId(long usrId) {
        this.usrId = usrId;
    }

    public float getDrawCash() {
        return drawCash;
    }

    public void setDrawCash(float drawCash) {
        this.drawCash = drawCash;
    }

    public int getWithdrawType() {
        return withdrawType;
    }

    public void setWithdrawType(int withdrawType) {
        this.withdrawType = withdrawType;
    }
}
