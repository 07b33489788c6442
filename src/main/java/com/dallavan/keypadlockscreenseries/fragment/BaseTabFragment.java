package com.dallavan.keypadlockscreenseries.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments shown as tab pages.
 */
public class BaseTabFragment extends Fragment {
}
