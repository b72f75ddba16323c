// Stand-in for the RongCloud IM SDK (no IM cloud here): the chat panel of a conversation screen,
// usable from XML. It shows the kept messages of the conversation named by its activity's intent
// (rong://<package>/conversation/<type>?targetId=..) and sends text messages as the connected user.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class RongExtension extends LinearLayout {
    private final List<IPluginModule> plugins = new ArrayList<>();
    private final LinearLayout messages;
    private final EditText input;
    private Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
    private String targetId;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // These two entries carry only titles, and this stub never shows the plugin list or acts
        // on it, unlike the SDK's extension board, whose plugins open their own screens when
        // tapped.
        plugins.add(new IPluginModule() {
            @Override
            public String obtainTitle(Context c) {
                return "图片";
            }
        });
        plugins.add(new IPluginModule() {
            @Override
            public String obtainTitle(Context c) {
                return "位置";
            }
        });
        ScrollView scroll = new ScrollView(context);
        messages = new LinearLayout(context);
        messages.setOrientation(VERTICAL);
        scroll.addView(messages);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send);
        addView(bar);

        Activity activity = activityOf(context);
        Uri data = activity == null ? null : activity.getIntent().getData();
        if (data != null) {
            targetId = data.getQueryParameter("targetId");
            try {
                type = Conversation.ConversationType.valueOf(String.valueOf(data.getLastPathSegment()).toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                type = Conversation.ConversationType.PRIVATE;
            }
        }
        // The history is read once, when the view is built; after that only messages sent here are
        // added, so unlike the SDK, incoming messages never appear.
        for (Message m : RongIMClient.getInstance().getHistoryMessages(type, targetId)) show(m);
    }

    /** The entries of the extension panel; the list can be changed. */
    public List<IPluginModule> getPluginModules() {
        return plugins;
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (text.isEmpty() || targetId == null) return;
        Message m = RongIMClient.getInstance().sendMessage(type, targetId, TextMessage.obtain(text));
        if (m == null) {
            Toast.makeText(getContext(), "聊天未连接", Toast.LENGTH_SHORT).show();
            return;
        }
        input.setText("");
        show(m);
    }

    private void show(Message m) {
        boolean mine = m.getSenderUserId() != null && m.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId());
        UserInfo sender = RongIM.getInstance().getUserInfo(m.getSenderUserId());
        TextView row = new TextView(getContext());
        row.setText((mine ? "我" : sender != null ? sender.getName() : m.getSenderUserId()) + ": " + m.getContent());
        row.setGravity(mine ? Gravity.END : Gravity.START);
        row.setPadding(24, 12, 24, 12);
        messages.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
