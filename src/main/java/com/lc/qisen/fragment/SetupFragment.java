/*
 * Shows the fragment_set_up layout and has no behavior of its own.
 */
package com.lc.qisen.fragment;

import com.lc.qisen.R;
import com.fenrilio.helper.fragment.AppV4Fragment;

public class SetupFragment extends AppV4Fragment {
    @Override
    protected int layoutId() {
        return R.layout.fragment_set_up;
    }
}
