/*
 * Declares an empty fragment with no layout or behaviour of its own.
 */
package com.raldarex.gamecontest.ui.fragments.home;

import android.support.v4.app.Fragment;

public class SportFragment extends Fragment {
}
