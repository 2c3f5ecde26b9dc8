/*
 * Shows a static commercial page with a toolbar. Its left button closes the screen, and its right
 * button does nothing.
 */
package com.raldarex.gamecontest.ui.user.me;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.utils.Toolbar;

public class CommercialsponrshipActivity  extends BaseActivity{
    private Toolbar mToolbar;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_commercial);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setOnToolbarClickListener(new Toolbar.ToolbarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            // This handler is left empty, so tapping the right toolbar button has no effect.
            @Override
            public void rightClick() {

            }
        });
    }
}
