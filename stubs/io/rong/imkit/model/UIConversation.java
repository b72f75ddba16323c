// Stand-in for the RongCloud IM SDK: a row of the conversation list.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class UIConversation {
    private final Conversation conversation;
    private final String title;

    public UIConversation(Conversation conversation, String title) {
        this.conversation = conversation;
        this.title = title;
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getUIConversationTitle() {
        return title;
    }
}
