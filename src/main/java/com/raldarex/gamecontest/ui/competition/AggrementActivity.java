/*
 * Shows a challenge agreement and decides where to go once the user accepts it. Each of the two
 * launch overloads stores one extra, a StartBattle under "startBattle" or a BaseInfo under
 * "target". initViews reads both extras, so exactly one of them is set. Accept opens the cover
 * screen for an existing battle or the request screen for a target, then closes this one. Decline
 * and back only close it.
 */
package com.raldarex.gamecontest.ui.competition;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.models.BaseInfo;
import com.raldarex.gamecontest.models.GroupInfo;
import com.raldarex.gamecontest.models.StartBattle;
import com.raldarex.gamecontest.ui.BaseActivity;

public class AggrementActivity extends BaseActivity {
    private StartBattle mStartBattle;
    private BaseInfo mGroupInfo;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_challenge_aggrement);
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("target");
        mStartBattle = (StartBattle) getIntent().getSerializableExtra("startBattle");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null StartBattle means the screen was opened through the BaseInfo overload, so
                // a new challenge request is started instead.
                if (mStartBattle == null){
                    ChallengeRequestActivity.launch(AggrementActivity.this, mGroupInfo);
                }else{
                    ChallengeCoverActivity.launch(AggrementActivity.this, mStartBattle, true);
                }
                // Closing here keeps the agreement off the back stack once the next screen is
                // open.
                finish();
            }
        });

        findViewById(R.id.decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void launch(Activity activity, StartBattle target){
        Intent intent = new Intent(activity, AggrementActivity.class);
        intent.putExtra("startBattle", target);
        activity.startActivity(intent);
    }

    public static void launch(Activity activity, BaseInfo target){
        Intent intent = new Intent(activity, AggrementActivity.class);
        intent.putExtra("target", target);
        activity.startActivity(intent);
    }
}
