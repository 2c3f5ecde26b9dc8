/*
 * Inflates the activity_search_nearby_team layout as its whole screen and attaches no further
 * behaviour.
 */
package com.raldarex.gamecontest.ui.user.team.search;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.ui.BaseActivity;

public class SearchNearByTeamActivity extends BaseActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search_nearby_team);
    }
}
