// Stand-in for the RongCloud IM SDK (no IM cloud here): connection state and the messages of the
// running app, kept in memory per connected user. A non-empty token connects, and the token itself
// serves as the user id, since there is no server to map it. Nothing is ever received.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

public class RongIMClient {

    public enum ErrorCode {
        NOT_INITIALIZED(-1);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** Return true when the message was handled here. */
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    /** user id -> "TYPE:targetId" -> messages, oldest first. */
    private final Map<String, Map<String, List<Message>>> store = new HashMap<>();
    private Context context;
    private String userId;

    private RongIMClient() {
        registerMessageType(TextMessage.class);
        registerMessageType(InformationNotificationMessage.class);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    /** The callback runs on the main thread. */
    public static void connect(final String token, final ConnectCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (INSTANCE.context == null) {
                    callback.onError(ErrorCode.NOT_INITIALIZED);
                } else if (token == null || token.trim().isEmpty()) {
                    callback.onTokenIncorrect();
                } else {
                    INSTANCE.userId = token;
                    callback.onSuccess(token);
                }
            }
        });
    }

    public void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        types.put(tag != null ? tag.value() : type.getName(), type);
    }

    public void logout() {
        userId = null;
    }

    public String getCurrentUserId() {
        return userId;
    }

    /**
     * Sends as the connected user and keeps the message when its type is persisted. Null when not
     * connected or when the content's type was never registered.
     */
    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        if (userId == null || !types.containsValue(content.getClass())) return null;
        Message m = Message.obtain(targetId, type, content);
        m.setSenderUserId(userId);
        m.setSentTime(System.currentTimeMillis());
        if (tag == null || (tag.flag() & MessageTag.ISPERSISTED) != 0) {
            Map<String, List<Message>> mine = store.get(userId);
            if (mine == null) store.put(userId, mine = new LinkedHashMap<>());
            List<Message> list = mine.get(type.name() + ":" + targetId);
            if (list == null) mine.put(type.name() + ":" + targetId, list = new ArrayList<>());
            list.add(m);
        }
        return m;
    }

    /** The kept messages of one conversation of the connected user, oldest first. */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        Map<String, List<Message>> mine = userId == null ? null : store.get(userId);
        List<Message> list = mine == null ? null : mine.get(type.name() + ":" + targetId);
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    /** The connected user's conversations, latest first. */
    public List<Conversation> getConversationList() {
        List<Conversation> result = new ArrayList<>();
        Map<String, List<Message>> mine = userId == null ? null : store.get(userId);
        if (mine == null) return result;
        for (List<Message> list : mine.values()) {
            Message last = list.get(list.size() - 1);
            result.add(new Conversation(last.getConversationType(), last.getTargetId(), last));
        }
        Collections.sort(result, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        return result;
    }
}
