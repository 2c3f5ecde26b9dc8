/*
 * Serializable battle between a red and a blue group, with status and deposit codes set by the
 * constants below. sponsorMySelf decides which side the current user is: when true the helpers
 * read the user's deposit from red and the opponent's from blue, otherwise the reverse.
 * getStatusDesc combines status, sponsorship and the red deposit into a display label.
 */
package com.raldarex.gamecontest.models;

import com.raldarex.gamecontest.manager.UserManager;

import java.io.Serializable;

public class BattleInfo implements Serializable {
    public int id;
    public RedGroup redGroup;
    public RedGroup blueGroup;
    public int status;     //1未接受，2已接受，3比赛中，4比赛结束,5已拒绝
    public String battleResult;
    public double firstBonus;
    public double secondBonus;
    public int redDepositStatus;//发起方契约金状态 1未支付,2支付中，3已支付 4 已充值到钱包
    public int blueDepositStatus;
    public long startTime;
    public long endTime;
    public boolean sponsorMySelf;
    public int bonusStatus;
    public int bonusPayStatus;


    /**
     * Shared type for both the red and the blue side.
     */
    public static class RedGroup implements Serializable {
        public int id;
        public int ownerId;
        public String iconUrl;
        public String name;

        /**
         * Compares the owner with the current user id, which is -1 when signed out.
         */
        public boolean isMine() {
            return ownerId == UserManager.getInstance().getUserId();
        }
    }

    public static int STATUS_NOT_ACCEPTED = 1;//未接受
    public static int STATUS_ACCEPTED = 2;//已接受
    public static int STATUS_COMPETITION = 3;//比赛中
    public static int STATUS_FINISHED = 4;//比赛结束
    public static int STATUS_REJECTED = 5;//拒绝

    public static int PAY_STATUS_NOT = 1;//未支付
    public static int PAY_STATUS_PAYING = 2;//支付中
    public static int PAY_STATUS_PAID = 3;//已支付
    public static int PAY_STATUS_REROLLED = 4; //已充值


    public boolean isMine() {
        return sponsorMySelf;
    }

    public boolean isCompetition() {
        return status == STATUS_COMPETITION;
    }

    public boolean isFinished() {
        return status == STATUS_FINISHED || status == STATUS_REJECTED;
    }

    /**
     * Not paid and paying count as unpaid; paid and recharged do not. Example: sponsorMySelf true
     * with redDepositStatus 2 gives true.
     */
    public boolean isMeNotPaid() {
        if (sponsorMySelf) {
            if (redDepositStatus == PAY_STATUS_NOT || redDepositStatus == PAY_STATUS_PAYING) {
                return true;
            } else {
                return false;
            }
        } else {
            if (blueDepositStatus == PAY_STATUS_NOT || blueDepositStatus == PAY_STATUS_PAYING) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Same test as isMeNotPaid, applied to the opposite side.
     */
    public boolean isTargetNotPaid() {
        if (!sponsorMySelf) {
            if (redDepositStatus == PAY_STATUS_NOT || redDepositStatus == PAY_STATUS_PAYING) {
                return true;
            } else {
                return false;
            }
        } else {
            if (blueDepositStatus == PAY_STATUS_NOT || blueDepositStatus == PAY_STATUS_PAYING) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The sponsor side always counts as accepted; otherwise only status 2 does, so status 3 with
     * sponsorMySelf false gives false.
     */
    public boolean isMeAccepted() {
        return isMine() || status == STATUS_ACCEPTED;
    }

    public boolean isTargetAccepted() {
        return !isMine() || status == STATUS_ACCEPTED;
    }

    public boolean canDel() {
        return status == STATUS_FINISHED || status == STATUS_REJECTED;
    }

    /**
     * Checked in order: finished, rejected, then not accepted, where the sponsor sees a waiting
     * label once the red deposit is paid and an unpaid label otherwise, and the other side sees
     * not accepted; 3 shows in competition, and any other value, 2 included, falls through to
     * accepted.
     */
    public String getStatusDesc() {
        return status == STATUS_FINISHED ? "已完成" :
                status == STATUS_REJECTED ? "已拒绝" :
                        status == STATUS_NOT_ACCEPTED ? (isMine() ? (redDepositStatus == PAY_STATUS_PAID ? "等待对方接受" : "我未支付") : "未接受") :
                                status == STATUS_COMPETITION ? "比赛中" : "已接受";
    }
}
