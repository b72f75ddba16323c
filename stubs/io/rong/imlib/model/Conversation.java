// Stand-in for the RongCloud IM SDK: a conversation with one target and its latest message.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE
    }

    private final ConversationType type;
    private final String targetId;
    private final Message latest;

    public Conversation(ConversationType type, String targetId, Message latest) {
        this.type = type;
        this.targetId = targetId;
        this.latest = latest;
    }

    public ConversationType getConversationType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return latest == null ? null : latest.getContent();
    }

    public long getSentTime() {
        return latest == null ? 0 : latest.getSentTime();
    }
}
