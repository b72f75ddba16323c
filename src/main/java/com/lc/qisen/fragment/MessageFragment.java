/*
 * Supplies fragment_message as its layout and places RongIM's ConversationListFragment in the
 * conversation_list container.
 */
package com.lc.qisen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lc.qisen.R;
import com.lc.qisen.base.BaseFragment;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * The merchant's message tab: RongIM's conversation list; a row opens the chat.
 */
public class MessageFragment extends BaseFragment {

    @Override
    protected int layoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation, the child fragment manager restores the list itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.conversation_list, new ConversationListFragment())
                    .commit();
        }
    }
}
