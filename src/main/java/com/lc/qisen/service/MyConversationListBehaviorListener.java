/*
 * Handles taps in RongIM's conversation list. Only a portrait tap is taken over: it opens
 * PersonalHomepageActivity with the conversation's target id as "user_id". The other callbacks
 * return false and leave the event to RongIM.
 */
package com.lc.qisen.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lc.qisen.activity.PersonalHomepageActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

/**
 * Conversation list taps: a portrait opens that person's homepage; a row opens the chat.
 */
public class MyConversationListBehaviorListener implements RongIM.ConversationListBehaviorListener {

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId) {
        context.startActivity(new Intent(context, PersonalHomepageActivity.class).putExtra("user_id", targetId));
        // Returning true marks the tap as handled, so RongIM's own portrait action does not run.
        return true;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation conversation) {
        return false;
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation conversation) {
        return false;
    }
}
