/*
 * Declares a support-library Fragment that adds nothing to the base class.
 */
package com.raldarex.gamecontest.ui.fragments.home;

import android.support.v4.app.Fragment;

public class GameFragment extends Fragment {
}
