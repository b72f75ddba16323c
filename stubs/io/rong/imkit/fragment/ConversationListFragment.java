// Stand-in for the RongCloud IM SDK (no IM cloud here): a plain list of the connected user's kept
// conversations. A tap goes to the listener set with RongIM.setConversationListBehaviorListener,
// and opens the conversation unless the listener handles it.
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {
    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getContext());
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt only here, on resume, from the messages kept in memory. Unlike the
        // real RongCloud fragment, it does not refresh when messages arrive and shows no unread
        // counts.
        list.removeAllViews();
        List<Conversation> conversations = RongIMClient.getInstance().getConversationList();
        if (conversations.isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setText("暂无会话");
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(0, 48, 0, 48);
            list.addView(empty);
        }
        for (Conversation c : conversations) list.addView(row(getContext(), c));
    }

    private View row(final Context ctx, final Conversation c) {
        final String title = RongIM.getInstance().getConversationTitle(c.getTargetId());
        final UIConversation ui = new UIConversation(c, title);
        LinearLayout row = new LinearLayout(ctx);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(24, 16, 24, 16);
        TextView portrait = new TextView(ctx);
        // The portrait is the title's first character on a blue square, whereas the real kit loads
        // the user's portrait image.
        portrait.setText(title == null || title.isEmpty() ? "?" : title.substring(0, 1));
        portrait.setGravity(Gravity.CENTER);
        portrait.setTextColor(Color.WHITE);
        portrait.setBackgroundColor(Color.rgb(0x44, 0x81, 0xEB));
        row.addView(portrait, new LinearLayout.LayoutParams(96, 96));
        TextView text = new TextView(ctx);
        text.setText(title + "\n" + c.getLatestMessage());
        text.setPadding(24, 0, 0, 0);
        row.addView(text);

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
                if (l == null || !l.onConversationClick(ctx, v, ui)) {
                    RongIM.getInstance().startConversation(ctx, c.getConversationType(), c.getTargetId(), title);
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
                return l != null && l.onConversationLongClick(ctx, v, ui);
            }
        });
        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
                if (l != null) l.onConversationPortraitClick(ctx, c.getConversationType(), c.getTargetId());
            }
        });
        portrait.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
                return l != null && l.onConversationPortraitLongClick(ctx, c.getConversationType(), c.getTargetId());
            }
        });
        return row;
    }
}
