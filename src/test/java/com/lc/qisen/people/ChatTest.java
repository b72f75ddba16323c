/*
 * Walks the chat screens against the test backend. In the first test a customer follows another
 * user, opens a private chat from the follows page and sends a message. The test then finds that
 * message in the conversation list and goes from the list row to the other person's homepage. In
 * the second test a merchant signs in from the my tab and opens a conversation that the chat
 * client has sent to a customer. Each test seeds rows first, then clicks views in a fixed order.
 * Each step needs the screen the previous click opened, so the order of steps cannot change.
 */
package com.lc.qisen.people;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.qisen.AppTest;
import com.lc.qisen.R;
import com.lc.qisen.activity.ConversationActivity;
import com.lc.qisen.activity.NewsListctivity2;
import com.lc.qisen.activity.LoginActivity;
import com.lc.qisen.activity.PersonalHomepageActivity;
import com.lc.qisen.activity.ShangFamilyActivity;
import com.lc.qisen.fragment.FragmentFriendNew;

import org.junit.Test;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import backend.Store.Row;

import static com.lc.qisen.people.People.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A private chat from a homepage, then the customer's conversation list; the merchant's
 * messages tab.
 */
public class ChatTest extends AppTest {

    @Test
    public void chatFromHomepageThenConversationList() {
        // The phone numbers end in the same four digits that the asserted display names carry.
        // 13800000002 goes with 用户0002.
        Row me = customer("13800000001", "123456");
        Row other = customer("13800000002", "123456").with("avatar", "http://127.0.0.1/a.jpg");
        // Because me follows other, other is row 0 of the follows page, which is page 1 of
        // FriendTest.page.
        People.follow(backend, me, other);
        AppCompatActivity main = (AppCompatActivity) loginCustomer(me);
        click(main, R.id.navigation_friend);
        // The friend tab fragment is looked up by its class name tag. Its root view is kept in tab
        // and used again after the chat screen opens.
        View tab = main.getSupportFragmentManager().findFragmentByTag(FragmentFriendNew.class.getName()).getView();
        click(tab.findViewById(R.id.rl_gaunzhu));
        click(row(FriendTest.page(main, 1), 0).findViewById(R.id.rl_message));
        ConversationActivity chat = follow(ConversationActivity.class);
        assertEquals("用户0002", text(chat.getWindow().getDecorView(), R.id.title_name));
        // The input bar is the second child of the extension view. Its first child is the text box
        // and its second is the send button, so the message is typed and sent by position.
        ViewGroup bar = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.rc_extension)).getChildAt(1);
        ((TextView) bar.getChildAt(0)).setText("你好");
        click(bar.getChildAt(1));

        // tab still holds the friend tab view taken before the chat screen opened, so the messages
        // entry is clicked on it directly.
        click(tab.findViewById(R.id.rl_xiaoxi));
        NewsListctivity2 list = follow(NewsListctivity2.class);
        // Three levels of first children lead from the conversation list container to the group of
        // rows. Each child of rows is one conversation.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) list.findViewById(R.id.conversation_list)).getChildAt(0)).getChildAt(0);
        ViewGroup conversation = (ViewGroup) rows.getChildAt(0);
        // A row's second child holds the peer's name and the last message joined by a newline. So
        // the one text sent earlier reads 用户0002\n你好.
        assertEquals("用户0002\n你好", ((TextView) conversation.getChildAt(1)).getText().toString());
        click(conversation);
        chat = follow(ConversationActivity.class);
        // Here the first child of the extension view holds the message list, while at the input
        // step its second child held the input bar.
        ViewGroup messages = (ViewGroup) ((ViewGroup) ((ViewGroup) chat.findViewById(R.id.rc_extension)).getChildAt(0)).getChildAt(0);
        // The sender's own messages carry the 我: prefix. This shows the message sent from the
        // homepage chat is stored in this conversation.
        assertEquals("我: 你好", ((TextView) messages.getChildAt(0)).getText().toString());
        // The row's first child opens the peer's homepage, and the intent carries the peer's id as
        // user_id.
        click(conversation.getChildAt(0));
        assertEquals(other.str("id"), follow(PersonalHomepageActivity.class).getIntent().getStringExtra("user_id"));
    }

    @Test
    public void merchantMessagesTabAndShopName() {
        Row me = customer("13800000001", "123456");
        // These columns turn the customer row into an open shop. Its title is the name that is
        // checked at the end of the test.
        Row shop = customer("13900000001", "654321").with("identity", "2").with("examine", "2").with("shop_open", "1")
                .with("title", "老王五金");
        AppCompatActivity main = (AppCompatActivity) loginCustomer(me);
        click(main, R.id.navigation_my);
        click(main, R.id.ll_dp);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.edit_phone, "13900000001");
        type(login, R.id.edit_password, "654321");
        click(login, R.id.login_btn);
        ShangFamilyActivity family = follow(ShangFamilyActivity.class);
        // The message goes out through the chat client to the customer's id, so the merchant's
        // messages tab has a conversation at row 0.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, me.str("id"), TextMessage.obtain("您好"));
        click(family, R.id.navigation_news);
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) family.findViewById(R.id.conversation_list)).getChildAt(0)).getChildAt(0);
        click(rows.getChildAt(0));
        ConversationActivity chat = follow(ConversationActivity.class);
        assertEquals("用户0001", text(chat.getWindow().getDecorView(), R.id.title_name));
        // The chat user info for the shop takes its name from the title column, not the 用户 name
        // made from the phone number.
        assertEquals("老王五金", RongIM.getInstance().getUserInfo(shop.str("id")).getName());
    }
}
