/*
 * Lets a newly registered user choose to register a team, a bar or an individual, or to browse as
 * a tourist.
 */
package com.raldarex.gamecontest.ui.user;

import android.view.View;

import com.raldarex.gamecontest.R;
import com.raldarex.gamecontest.manager.UserManager;
import com.raldarex.gamecontest.ui.BaseActivity;
import com.raldarex.gamecontest.ui.MainActivity;
import com.raldarex.gamecontest.ui.bar.EditBarActivity;
import com.raldarex.gamecontest.ui.user.team.ChooseGameActivity;

public class RegisterChooseActivity extends BaseActivity {
  @Override
  protected void initViews() {
    setContentView(R.layout.activity_register_choose);
  }

  /**
   * The two ChooseGameActivity calls pass the same two user types in opposite order: group first
   * for a team, personal first for an individual.
   */
  public void registerTeam(View view) {
    ChooseGameActivity.launch(this, UserManager.TYPE_GROUP,
      UserManager.TYPE_PERSONAL);
    finish();
  }

  public void registerBar(View view) {
    EditBarActivity.launch(this, null, true);
    finish();
  }

  public void registerPersonal(View view) {
    ChooseGameActivity.launch(this, UserManager.TYPE_PERSONAL,
      UserManager.TYPE_GROUP);
    finish();
  }

  /**
   * The three registration paths finish this screen; visiting as a tourist does not, so going back
   * returns here.
   */
  public void visiteAsTourist(View view) {
    MainActivity.launch(this);
  }
}
