/*
 * Exercises the charity donation flow end to end: campaigns are inserted into the backend store,
 * the campaign list is opened from the customer hub, and each test follows the started screens
 * from the list to the details, the payment chooser and the six-key password dialog. It then
 * checks the toasts, the screens and the store rows. The rows returned by customer and campaign
 * are read again after the flow, so the balance, price and num assertions see what the payment
 * requests wrote. The private search and pullUp helpers drive the list's search box and its
 * pull-to-refresh layout, then settle so the requests finish before anything is asserted.
 */
package com.lc.qisen.charity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.activity.CharityDonationActivity;
import com.lc.qisen.activity.ClassifSearchActivity;
import com.lc.qisen.activity.DonationDetailsActivity;
import com.lc.qisen.activity.MyDonationRecordActivity;
import com.lc.qisen.activity.SeeDonationRecordActivity;
import com.lc.qisen.activity.SelectPayActivity2;
import com.lc.qisen.fragment.DonationFragment;

import org.junit.Test;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Browsing the campaigns, donating from the wallet, the donors and my donation records.
 */
public class DonateTest extends CharityTestBase {

    @Test
    public void searchDonateWithThePayPasswordAndSeeTheRecords() {
        // The wallet holds 500.00 and the pay password is 123456, which is the sequence the keypad
        // loop below enters.
        Row me = customer("13800000001", "abc123").with("balance", "500.00").with("payment_password", "123456");
        Row owner = customer("13800000002", "abc123");
        // Three campaigns are inserted but the list shows two, so the one in status "1" is left
        // out and only status "2" rows are listed.
        Row campaign = campaign(owner, "帮小明治病", "2");
        campaign(owner, "修路", "2");
        campaign(owner, "审核中的", "1");
        CharityDonationActivity list = fromHub(me, CharityDonationActivity.class);
        assertEquals(2, rows(list, R.id.view_recycler));
        // One row is left: among the listed campaigns only the title 帮小明治病 contains the words,
        // even though both share the same aim.
        search(list, "小明");
        assertEquals(1, rows(list, R.id.view_recycler));

        click(row(list, R.id.view_recycler, 0));
        DonationDetailsActivity details = follow(DonationDetailsActivity.class);
        assertEquals("帮小明治病", text(details, R.id.tv_title));
        // Picks the third preset amount in the grid; the wallet goes from 500.00 to 400.00 below,
        // so this preset is 100.
        click(row(details, R.id.recycler_grid, 2).findViewById(R.id.tv_value));
        // tv_quit submits the chosen amount and opens the payment chooser.
        click(details, R.id.tv_quit);
        SelectPayActivity2 pay = follow(SelectPayActivity2.class);
        assertEquals("余额（剩余:500.00）", text(pay, R.id.tv_balance));
        // Paying from the wallet with ll_qb asks for the pay password in a dialog instead of
        // paying at once.
        click(pay, R.id.ll_qb);
        Dialog password = dialog();
        // Keys 1 to 6 spell the 123456 stored on the user, and the sixth key sends the payment.
        for (int key : new int[]{R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6}) {
            click(password, key);
        }
        assertEquals("支付成功", toast());
        assertTrue(pay.isFinishing());
        // 500.00 minus the 100.00 donation leaves 400.00 in the user's own row.
        assertEquals("400.00", me.str("balance"));
        // The campaign's raised total and donor count move from the 0.00 and 0 that campaign()
        // stores to 100.00 and 1.
        assertEquals("100.00 1", campaign.str("price") + " " + campaign.str("num"));
        // The details screen already shows the new totals without being reopened.
        assertEquals("100.00 1", text(details, R.id.tv_money2) + " " + text(details, R.id.tv_money3));
        // After a payment the first amount is chosen again, and a second donation goes to the payment.
        click(details, R.id.tv_quit);
        // The amount passed on is "1000.0", the first preset written as a float string; the
        // amountChecks test shows this preset is more than a 500.00 wallet can pay.
        assertEquals("1000.0", follow(SelectPayActivity2.class).getIntent().getStringExtra("totalprice"));

        // ll_see opens the list of this campaign's donors.
        click(details, R.id.ll_see);
        SeeDonationRecordActivity donors = follow(SeeDonationRecordActivity.class);
        View donor = row(donors, R.id.view_recycler, 0);
        // The donor's name is 用户 followed by the last four digits of the phone, 13800000001 giving
        // 用户0001.
        assertEquals("用户0001 ￥100.00", text(donor, R.id.tv_name) + " " + text(donor, R.id.tv_money));

        // right_container opens the viewer's own donation records.
        click(details, R.id.right_container);
        MyDonationRecordActivity mine = follow(MyDonationRecordActivity.class);
        View record = row(mine, R.id.view_recycler, 0);
        // The record reads 进行中 for a campaign running from today for 30 days.
        assertEquals("帮小明治病 ￥100.00 进行中", text(record, R.id.tv_title) + " " + text(record, R.id.tv_money)
                + " " + text(record, R.id.tv_state));
    }

    /**
     * Keys are pressed with performClick and nothing settles between them, so a seventh press
     * lands while the payment sent by the sixth is still pending; only afterwards does settle run.
     */
    @Test
    public void aKeyPressedWhileThePaymentIsSentDoesNotPayAgain() {
        Row me = customer("13800000001", "abc123").with("balance", "500.00").with("payment_password", "123456");
        campaign(customer("13800000002", "abc123"), "帮小明治病", "2");
        click(row(fromHub(me, CharityDonationActivity.class), R.id.view_recycler, 0));
        DonationDetailsActivity details = follow(DonationDetailsActivity.class);
        click(row(details, R.id.recycler_grid, 2).findViewById(R.id.tv_value));
        click(details, R.id.tv_quit);
        click(follow(SelectPayActivity2.class), R.id.ll_qb);
        Dialog password = dialog();
        // btn_6 appears twice: the seventh entry is the extra key press.
        for (int key : new int[]{R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_6}) {
            password.findViewById(key).performClick();
        }
        settle();
        // Only one 100.00 payment went through: 500.00 becomes 400.00, not 300.00.
        assertEquals("400.00", me.str("balance"));
    }

    @Test
    public void amountChecksAndWalletRefusals() {
        // No payment_password is set here, which the wallet refuses further down.
        Row me = customer("13800000001", "abc123").with("balance", "500.00");
        Row campaign = campaign(customer("13800000002", "abc123"), "帮小明治病", "2");
        click(row(fromHub(me, CharityDonationActivity.class), R.id.view_recycler, 0));
        DonationDetailsActivity details = follow(DonationDetailsActivity.class);
        // Each pair is an amount typed into et_money and the toast tv_quit gives for it: a
        // trailing dot, an empty field and zero are all refused while the details screen stays
        // open.
        for (String[] check : new String[][]{{"12.", "捐助金额错误"}, {"", "请选择金额"}, {"0", "捐助金额不能为0"}}) {
            type(details, R.id.et_money, check[0]);
            click(details, R.id.tv_quit);
            assertEquals(check[1], toast());
        }

        // The first preset, 1000, is more than the 500.00 balance, so the wallet refuses with a
        // top-up toast.
        click(row(details, R.id.recycler_grid, 0).findViewById(R.id.tv_value));
        click(details, R.id.tv_quit);
        click(follow(SelectPayActivity2.class), R.id.ll_qb);
        assertEquals("余额不足，请充值", toast());

        // The sixth preset passes the balance check, and the wallet then stops because the user
        // has no pay password.
        click(row(details, R.id.recycler_grid, 5).findViewById(R.id.tv_value));
        click(details, R.id.tv_quit);
        SelectPayActivity2 pay = follow(SelectPayActivity2.class);
        click(pay, R.id.ll_qb);
        assertEquals("还未设置支付密码", toast());
        // The password is written straight into the user's row and takes effect on the next tap
        // without reopening any screen.
        me.put("payment_password", "654321");
        click(pay, R.id.ll_qb);
        // 123456 is entered against the stored 654321.
        for (int key : new int[]{R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6}) {
            click(dialog(), key);
        }
        assertEquals("支付密码错误", toast());
        // Nothing was charged: the balance stays at 500.00 and the campaign's total at 0.00.
        assertEquals("500.00 0.00", me.str("balance") + " " + campaign.str("price"));
    }

    @Test
    public void listsPageByTenAndTheSearchTabShowsCampaignsWhenCharityIsOn() {
        Row owner = customer("13800000002", "abc123");
        // Eleven listed campaigns fill one page of ten plus a second page with one row.
        for (int i = 1; i <= 11; i++) {
            campaign(owner, "项目" + i, "2");
        }
        CharityDonationActivity list = fromHub(customer("13800000001", "abc123"), CharityDonationActivity.class);
        assertEquals(10, rows(list, R.id.view_recycler));
        // Dragging the refresh layout upward loads the next page.
        pullUp(list.findViewById(R.id.pull_to_refresh));
        assertEquals(11, rows(list, R.id.view_recycler));
        // The eleventh row is 项目1, the first one inserted, so the list runs from the newest
        // campaign to the oldest.
        assertEquals("项目1", text(row(list, R.id.view_recycler, 10), R.id.tv_title));
        pullUp(list.findViewById(R.id.pull_to_refresh));
        // A third page has no rows, which the list reports with a toast.
        assertEquals("暂无更多数据", toast());
        search(list, "项目11");
        assertEquals(1, rows(list, R.id.view_recycler));

        // The home search passes the flag it was given; tab 4 lists the campaigns and searches them.
        ClassifSearchActivity search = launch(ClassifSearchActivity.class, new Intent(list, ClassifSearchActivity.class)
                .putExtra("type", "1").putExtra("is_contribute", backend.data("charity.is_contribute")));
        // With the flag taken from the backend data, the fourth tab is shown.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_title4).getVisibility());
        click(search, R.id.tv_title4);
        View tab = null;
        // The loop keeps the view of the last DonationFragment among the attached fragments, which
        // holds the fourth tab's list.
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            tab = fragment instanceof DonationFragment ? fragment.getView() : tab;
        }
        assertEquals(10, rows(tab, R.id.view_recycler));
        type(search, R.id.et_search, "项目11");
        // onSearchClick is called directly with the search box, as its click handler would be.
        search.onSearchClick(search.findViewById(R.id.et_search));
        settle();
        assertEquals(1, rows(tab, R.id.view_recycler));
        // Once the backend flag and the passed extra are both "1", the fourth tab is hidden with
        // INVISIBLE rather than GONE.
        backend.data.getAsJsonObject("charity").addProperty("is_contribute", "1");
        search = launch(ClassifSearchActivity.class, new Intent(list, ClassifSearchActivity.class)
                .putExtra("type", "1").putExtra("is_contribute", "1"));
        assertEquals(View.INVISIBLE, search.findViewById(R.id.tv_title4).getVisibility());
    }

    /**
     * Types the words and fires IME_ACTION_SEARCH on the box, as the keyboard's search key would,
     * then settles so the search request finishes.
     */
    private void search(CharityDonationActivity list, String words) {
        type(list, R.id.et_search, words);
        ((TextView) list.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    private void pullUp(View layout) {
        // A press at y 1000, a move to y 0 and a release, all at x 10 and time 0, drag the layout
        // upward by 1000 pixels to ask for more rows.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 1000}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            layout.onTouchEvent(MotionEvent.obtain(0, 0, move[0], 10, move[1], 0));
        }
        settle();
    }
}
