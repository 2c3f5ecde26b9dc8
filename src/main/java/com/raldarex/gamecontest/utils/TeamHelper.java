/*
 * Chooses which screen to open for a team or a battle from its group type and the payment and
 * acceptance state. processBattle is the entry point for battles and calls
 * launchTeamActivityForBattle once both sides have paid and accepted.
 */
package com.raldarex.gamecontest.utils;

import android.app.Activity;

import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.models.BaseInfo;
import com.raldarex.gamecontest.models.BattleInfo;
import com.raldarex.gamecontest.models.GroupInfo;
import com.raldarex.gamecontest.models.StartBattle;
import com.raldarex.gamecontest.ui.competition.ChallengeCoverActivity;
import com.raldarex.gamecontest.ui.competition.CompetetionDetailActivity;
import com.raldarex.gamecontest.ui.user.personal.RegisterPersonalActivity;

public class TeamHelper {
    /**
     * 启动 团队(个人)界面
     *
     * */
    public static void launchTeamActivity(Activity activity,BaseInfo item,boolean allowFollow){
        // Group type 0 opens the personal registration screen with allowFollow passed through.
        switch (item.getGroupType()){
            case 0:
                RegisterPersonalActivity.launch(activity,item,allowFollow);
                break;
            case 1:{
                GroupInfo group = (GroupInfo) item;

            }
                break;
        }
    }

    public static void launchTeamActivityForBattle(Activity activity,StartBattle battleDetail)
    {
        GroupInfo group = null;
        // Opens the opponent's group: blue when the current user owns the red group, otherwise
        // red; only group type 0 has a screen here.
        if(battleDetail.redGroup.ownerId==UserManager.getInstance().getUserId())
        {
            group = battleDetail.blueGroup;
        }
        else
        {
            group = battleDetail.redGroup;
        }
        switch (group.getGroupType()){
            case 0:
                RegisterPersonalActivity.launch(activity,battleDetail,group);
                break;
        }
    }

    public static void processBattle(Activity activity,BattleInfo item,StartBattle battleDetail)
    {
        // Competitions and finished battles open nothing. If the user has not paid, acceptance
        // decides between the detail and challenge cover screens. If both have paid, the team
        // screen opens only after both accepted. If only the opponent has not paid, nothing opens.
        if( !item.isCompetition() && !item.isFinished()) {
            if (item.isMeNotPaid()) {
                if (!item.isMeAccepted())
                    CompetetionDetailActivity.launch(activity,battleDetail);
                else
                    ChallengeCoverActivity.launch(activity,battleDetail,item,!item.isMine());
            } else {
                if (!item.isTargetNotPaid()) {
                    if(item.isMeAccepted() && item.isTargetAccepted())
                    {
                        TeamHelper.launchTeamActivityForBattle(activity,battleDetail);
                    }
                    else
                    {
                        CompetetionDetailActivity.launch(activity, battleDetail);
                    }
                }
            }
        }
    }

}
