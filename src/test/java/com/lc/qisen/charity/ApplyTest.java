/*
 * Fills in the campaign application form one field at a time. Before each field it submits,
 * checking that the form names exactly that field as missing, then it checks the row stored once
 * submission succeeds. The form field is shared by the helpers: date() picks dates on the picker
 * dialog, photos() adds images through the picture-choice and gallery screens, and image() writes
 * small files for them to use. The form must be opened before any helper runs.
 */
package com.lc.qisen.charity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.R;
import com.lc.qisen.activity.ApplicationDonationActivity;
import com.lc.qisen.activity.ChoosePicActivity;
import com.lc.qisen.activity.MultiSelectorImagesActivity;
import com.lc.qisen.activity.PayGuaranteeActivity;
import com.lc.qisen.pickerview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applying for a campaign, each check of the form in its order, then the stored application.
 */
public class ApplyTest extends CharityTestBase {

    /**
     * Set at the start of the test, and used by every helper after that.
     */
    private ApplicationDonationActivity form;

    private void submitSays(String message) {
        click(form, R.id.tv_submit);
        assertEquals(message, toast());
    }

    /**
     * Writes the name's own bytes into a cache file, so each picture is a distinct, non-empty
     * file, and returns the file's path.
     */
    private static String image(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes("UTF-8"));
        }
        return file.getPath();
    }

    /** Picks a date on the date picker: today, or a year earlier. */
    private void date(int id, boolean yearEarlier) {
        click(form, id);
        Dialog picker = dialog();
        WheelView year = picker.findViewById(R.id.wv_year);
        // Moves the year wheel back by one for an earlier year; otherwise the preselected year,
        // taken as today, is kept.
        year.setCurrentItem(year.getCurrentItem() - (yearEarlier ? 1 : 0));
        click(picker, R.id.tv_submit);
    }

    /** Adds photos to a group through its add button, the picture choice and the gallery. */
    private void photos(int listId, String... paths) {
        // The last row is clicked as the add button. The gallery result must grow the list by
        // exactly the number of paths; for example, a list with 1 row given two paths must reach 3
        // rows.
        int before = rows(form, listId);
        click(row(form, listId, before - 1));
        click(follow(ChoosePicActivity.class), R.id.tv_gallery);
        // The gallery step shows nothing of its own, so it is started here rather than by follow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MultiSelectorImagesActivity.class.getName(), started.getComponent().getClassName());
        Activity gallery = Robolectric.buildActivity(MultiSelectorImagesActivity.class, started).setup().get();
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(paths));
        // Answers the request the gallery screen made with the chosen paths, under ImageSelector's
        // result key.
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, picked));
        until(() -> rows(form, listId) == before + paths.length);
    }

    @Test
    public void everyCheckInOrderThenTheApplicationIsStored() throws IOException {
        Row me = customer("13800000001", "abc123");
        form = fromHub(me, ApplicationDonationActivity.class);
        submitSays("请填写我要为谁众筹");
        type(form, R.id.et_name, "小明");
        submitSays("请输入您的手机号码");
        type(form, R.id.et_phone, "23800000001");
        submitSays("请输入正确的手机号码");
        type(form, R.id.et_phone, "13800000001");
        submitSays("请填写您的目标金额");
        type(form, R.id.et_money, "5000");
        submitSays("请上传缩略图");

        click(form, R.id.image);
        click(dialog(), R.id.tv_gallery);
        Uri cover = Uri.fromFile(new File(image("cover.jpg")));
        // The cover comes back as a file URI; the test waits until the image view has loaded it.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(cover));
        until(() -> ((SimpleDraweeView) form.findViewById(R.id.image)).hasController());
        submitSays("请填写筹款标题");
        type(form, R.id.et_title, "帮小明治病");
        submitSays("请填写描述");
        type(form, R.id.et_describe, "小明需要手术");
        submitSays("请选择开始时间");
        date(R.id.tv_time_start, false);
        submitSays("请选择结束时间");
        // An end date a year before the start is refused as an invalid range; picking today for
        // both then passes.
        date(R.id.tv_time_end, true);
        submitSays("请选择有效的时间范围");
        date(R.id.tv_time_end, false);
        submitSays("请填写就诊信息");
        type(form, R.id.et_message, "市医院");
        submitSays("请填写筹款用途");
        type(form, R.id.et_purpose, "手术费");
        submitSays("请填写证明材料");
        type(form, R.id.et_prove, "诊断书");
        photos(R.id.recycler_view, image("a.jpg"), image("b.jpg"));
        // The first photo group is filled, but the proof photo group is still empty.
        submitSays("请上传证明材料图片");
        photos(R.id.recycler_view, image("d.jpg"));
        // The first group now holds a, b and d. Deleting row 2 removes d, leaving 2 pictures,
        // which matches the "2" checked against picarr below.
        click(row(form, R.id.recycler_view, 2).findViewById(R.id.evaluate_delete));
        photos(R.id.recycler_prove, image("c.jpg"));
        submitSays("我已阅读并同意《募捐协议》");

        Spanned agreement = (Spanned) ((TextView) form.findViewById(R.id.deal_text)).getText();
        // The first clickable span in the agreement text opens the fundraising agreement page.
        agreement.getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(form.findViewById(R.id.deal_text));
        assertTrue(text(follow(PayGuaranteeActivity.class), R.id.tv_name).startsWith("募捐协议"));
        click(form, R.id.deal_check);
        submitSays("提交成功");
        assertTrue(form.isFinishing());
        Row stored = backend.store.first("contributions", row -> row.str("user_id").equals(me.str("id")));
        String today = LocalDate.now().toString();
        // Both dates are today, and the stored status is "2".
        assertEquals("小明 帮小明治病 " + today + " " + today + " 2", stored.str("aim") + " " + stored.str("title") + " "
                + stored.str("start_time") + " " + stored.str("end_time") + " " + stored.str("status"));
        assertEquals("2 1", stored.str("picarr").split(",").length + " " + stored.str("material_img").split(",").length);
        // The cover must be stored as a URL under the backend's uploads path, derived from its
        // service address.
        assertTrue(stored.str("cover").startsWith(backend.service().replace("interfaces/", "uploads/")));
    }
}
