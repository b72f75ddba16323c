/*
 * Sets the layout and the 消息 title, then puts a RongIM conversation list fragment into the
 * conversation_list container.
 */
package com.lc.qisen.activity;

import android.os.Bundle;

import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * The customer's message list: RongIM's conversation list; a row opens the chat.
 */
public class NewsListctivity2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list2);
        setTitleName("消息");
        // The fragment is added only on a fresh start, because after a recreation the fragment
        // manager restores the one it already holds and adding again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.conversation_list, new ConversationListFragment())
                    .commit();
        }
    }
}
