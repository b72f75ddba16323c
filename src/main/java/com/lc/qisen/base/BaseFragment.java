package com.lc.qisen.base;

import com.fenrilio.helper.fragment.AppV4Fragment;

/**
 * Base of the app's fragments. A fragment either names its layout in layoutId() or builds its
 * view in its own onCreateView.
 */
public class BaseFragment extends AppV4Fragment {

    @Override
    protected int layoutId() {
        return 0;
    }
}
