/*
 * Gives one user a campaign in each review status, plus one campaign by another user, opens the
 * user's applications from the hub and checks each row's state text, its delete control and what
 * tapping it does. The list shows only the user's three campaigns, newest first, so the
 * under-review one sits at position 2. Tapping the approved campaign leads to its totals, taken
 * from the campaign row, and to its donors, taken from the donations table. The second test
 * launches the records screen directly and counts its rows.
 */
package com.lc.qisen.charity;

import android.view.View;

import com.lc.qisen.R;
import com.lc.qisen.activity.ContributionsIssuedActivity;
import com.lc.qisen.activity.LoveDonationRecordActivity;
import com.lc.qisen.activity.MyDonationActivity;

import org.junit.Test;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * My applications by their review status (under review, rejected, approved), deleting a
 * rejected one, the approved one's totals and donors; and LoveDonationRecordActivity, which
 * nothing starts.
 */
public class MyApplicationsTest extends CharityTestBase {

    @Test
    public void reviewStatusesDeleteTheRejectedAndOpenTheApproved() {
        Row me = customer("13800000001", "abc123");
        Row donor = customer("13800000003", "abc123");
        campaign(me, "审核中的", "1");
        Row rejected = campaign(me, "未通过的", "3");
        // price and num are set by hand to agree with the single 50.00 donation inserted next; the
        // issued screen shows them from this row.
        Row approved = campaign(me, "已通过的", "2").with("price", "50.00").with("num", "1");
        campaign(donor, "别人的", "2");
        // This donation links the donor to the approved campaign and is the one row in its donor
        // list.
        backend.store.insert("donations", new Row().with("user_id", donor.str("id")).with("cont_id", approved.str("id"))
                .with("money", "50.00"));
        MyDonationActivity mine = fromHub(me, MyDonationActivity.class);
        // Three rows: the other user's campaign is not listed.
        assertEquals(3, rows(mine, R.id.view_recycler));

        View row = row(mine, R.id.view_recycler, 2);
        // A campaign under review hides its delete control, and tapping it only shows a toast.
        assertEquals("审核中的 审核中 " + View.GONE, text(row, R.id.tv_title) + " " + text(row, R.id.tv_state) + " "
                + row.findViewById(R.id.ll_del).getVisibility());
        click(row);
        assertEquals("审核中..", toast());

        row = row(mine, R.id.view_recycler, 1);
        assertEquals("未通过的 审核未通过", text(row, R.id.tv_title) + " " + text(row, R.id.tv_state));
        click(row);
        assertEquals("审核未通过", toast());
        // Only the rejected row offers delete; tv_submit in the confirm dialog removes it from
        // both the list and the store.
        click(row.findViewById(R.id.ll_del));
        click(dialog(), R.id.tv_submit);
        assertEquals("删除成功", toast());
        assertEquals(2, rows(mine, R.id.view_recycler));
        assertNull(backend.store.find("contributions", rejected.str("id")));

        View reviewing = row(mine, R.id.view_recycler, 1);
        // After the delete, the under-review campaign moves up to position 1 and still has no
        // delete control.
        assertEquals("审核中 " + View.GONE, text(reviewing, R.id.tv_state) + " " + reviewing.findViewById(R.id.ll_del).getVisibility());
        row = row(mine, R.id.view_recycler, 0);
        // The approved row hides both its delete control and its state label, and a tap opens it.
        assertEquals(View.GONE + " " + View.GONE, row.findViewById(R.id.ll_del).getVisibility() + " "
                + row.findViewById(R.id.tv_state).getVisibility());
        click(row);
        ContributionsIssuedActivity issued = follow(ContributionsIssuedActivity.class);
        // 5000 is the aim_money that campaign() stores; 50.00 and 1 are the price and num set
        // above.
        assertEquals("已通过的 5000 50.00 1", text(issued, R.id.tv_title) + " " + text(issued, R.id.tv_money1) + " "
                + text(issued, R.id.tv_money2) + " " + text(issued, R.id.tv_money3));
        View donorRow = row(issued, R.id.view_recycler, 0);
        assertEquals("用户0003 ￥50.00", text(donorRow, R.id.tv_name) + " " + text(donorRow, R.id.tv_money));
    }

    @Test
    public void loveDonationRecordsOpenWithTheirEmptyRows() {
        LoveDonationRecordActivity records = launch(LoveDonationRecordActivity.class);
        // The screen shows three rows of its own, and the last one's money text is empty.
        assertEquals(3, rows(records, R.id.view_recycler));
        assertEquals("", text(row(records, R.id.view_recycler, 2), R.id.tv_money));
    }
}
