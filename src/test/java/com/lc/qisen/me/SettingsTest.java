/*
 * Checks the settings reached from the Me tab: setting and then changing the payment password,
 * clearing the cache, about us, and feedback. It also opens two screens that no other screen
 * starts, by launching them directly. Each check types into fields, submits, and compares the
 * toast, the labels and the stored rows. The vehicle screen is opened in add mode or edit mode
 * depending on the ve_id it is given.
 */
package com.lc.qisen.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.activity.AboutUsActivity;
import com.lc.qisen.activity.FeedbackActivity;
import com.lc.qisen.activity.MyVehicleActivity;
import com.lc.qisen.activity.PayPasswordActivity;
import com.lc.qisen.activity.PayPasswordActivity1;
import com.lc.qisen.activity.SettingActivity;
import com.lc.qisen.activity.WithdrawRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The payment password, settings (cache, about us, feedback), and the screens nothing
 * starts: MyVehicleActivity and WithdrawRecordActivity.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends MeTest {

    @Test
    public void setThenChangeThePaymentPassword() {
        Row user = customer("13800000001", "abc123");
        me(user);
        tap(R.id.iv_sz);
        SettingActivity setting = follow(SettingActivity.class);
        // The row's label is its first child, and it changes once a password exists.
        TextView label = (TextView) ((RelativeLayout) setting.findViewById(R.id.rl_pay_pass)).getChildAt(0);
        assertEquals("设置支付密码", label.getText().toString());

        click(setting, R.id.rl_pay_pass);
        PayPasswordActivity first = follow(PayPasswordActivity.class);
        // Each row is the password, the confirmation and the expected toast: an empty password, 5
        // digits, and a mismatch.
        String[][] checks = {{"", "", "请输入密码"}, {"12345", "12345", "支付密码为6位数字"}, {"123456", "654321", "两次输入的密码不一致"}};
        for (String[] check : checks) {
            type(first, R.id.et_pass, check[0]);
            type(first, R.id.et_confirm_pass, check[1]);
            click(first, R.id.tv_submit);
            assertEquals(check[2], toast());
        }
        // The password field still holds "123456" from the last check, so only the confirmation
        // needs retyping.
        type(first, R.id.et_confirm_pass, "123456");
        click(first, R.id.tv_submit);
        assertTrue(first.isFinishing());
        assertEquals("123456", user.str("payment_password"));
        assertEquals("修改支付密码", label.getText().toString());

        click(setting, R.id.rl_pay_pass);
        PayPasswordActivity1 change = follow(PayPasswordActivity1.class);
        // The change screen fills in the account phone itself.
        assertEquals("13800000001", text(change, R.id.et_phone));
        type(change, R.id.et_pass, "246810");
        type(change, R.id.et_confirm_pass, "246810");
        click(change, R.id.tv_submit);
        assertEquals("请输入验证码", toast());
        click(change, R.id.appGetVerification);
        assertEquals("验证码已发送", toast());
        // The typed code is always different from the one sent: if "000000" was sent, "111111" is
        // typed, and otherwise "000000".
        type(change, R.id.et_code, "000000".equals(backend.sentCode("13800000001", "tong")) ? "111111" : "000000");
        click(change, R.id.tv_submit);
        assertEquals("验证码错误", toast());
        // The code the backend really sent is accepted and the new password is stored.
        type(change, R.id.et_code, backend.sentCode("13800000001", "tong"));
        click(change, R.id.tv_submit);
        assertTrue(change.isFinishing());
        assertEquals("246810", user.str("payment_password"));
    }

    @Test
    public void cacheAboutUsAndFeedback() throws Exception {
        Row user = customer("13800000001", "abc123");
        me(user);
        // Writing 2048 bytes into the cache makes the shown size nonzero, so it ends in "KB".
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.tmp"))) {
            out.write(new byte[2048]);
        }
        tap(R.id.iv_sz);
        SettingActivity setting = follow(SettingActivity.class);
        assertEquals("V1.0", text(setting, R.id.tv_code));
        assertTrue(text(setting, R.id.tv_clean).endsWith("KB"));
        click(setting, R.id.rl_clean);
        // The cache is cleared only after the confirm dialog is accepted.
        click(dialog(), R.id.tv_submit);
        assertEquals("成功清除缓存", toast());
        assertEquals("0K", text(setting, R.id.tv_clean));

        click(setting, R.id.rl_gywm);
        assertTrue(text(follow(AboutUsActivity.class), R.id.tv_name).contains("回利多是本地生活信息与商城服务平台"));
        click(setting, R.id.rl_feedback);
        FeedbackActivity feedback = follow(FeedbackActivity.class);
        // Feedback made only of spaces counts as empty.
        type(feedback, R.id.et_con, "  ");
        click(feedback, R.id.tv_submit);
        assertEquals("请输入您要反馈的信息", toast());
    }

    @Test
    public void vehicleRecordAddEditDeleteAndTheEmptyWithdrawRecordScreen() throws Exception {
        Row user = customer("13800000001", "abc123");
        me(user);
        // An empty ve_id opens the screen in add mode, where delete is hidden.
        MyVehicleActivity add = vehicle("");
        assertEquals(View.GONE, add.findViewById(R.id.tv_del).getVisibility());
        // Each row holds a field's resource name, its value and the toast expected on save. An
        // empty name means save is pressed without typing anything.
        String[][] steps = {{"", "", "请输入车牌号"}, {"et_vehicle", "京A12345", "请输入车型"}, {"et_vehicle_type", "轿车", "请上传行驶证正本"}};
        for (String[] step : steps) {
            if (!step[0].isEmpty()) {
                // The id is looked up by name at runtime, so the table can hold plain strings.
                type(add, add.getResources().getIdentifier(step[0], "id", add.getPackageName()), step[1]);
            }
            click(add, R.id.right_container);
            assertEquals(step[2], toast());
        }
        click(add, R.id.image);
        click(dialog(), R.id.tv_gallery);
        answer(add, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo(add, "licence.jpg"))));
        // The licence photo is processed in the background, so save is retried until the next
        // required field is reported.
        until(() -> {
            click(add, R.id.right_container);
            return "请输入车辆识别码".equals(toast());
        });
        type(add, R.id.et_vehicle_code, "LSV123");
        click(add, R.id.right_container);
        assertEquals("请选择投保日期截止", toast());
        click(add, R.id.et_time);
        // Confirming the date dialog unchanged picks today, which is the end date checked below.
        click(dialog(), R.id.tv_submit);
        type(add, R.id.et_money, "3000");
        click(add, R.id.right_container);
        assertEquals("请选择投保种类", toast());
        click(add, R.id.ll_tbzl);
        // Confirming the kind dialog unchanged picks "商业险".
        click(dialog(), R.id.tv_submit);
        click(add, R.id.right_container);
        Row car = backend.store.all("vehicles").get(0);
        assertEquals("京A12345 轿车 LSV123 3000 商业险 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                car.str("number") + " " + car.str("vehicle_type") + " " + car.str("identification_code") + " "
                        + car.str("money") + " " + car.str("kind") + " " + car.str("end_time"));
        // The licence picture was uploaded to the local test backend.
        assertTrue(car.str("pic").startsWith("http://127.0.0.1"));

        // A stored id opens edit mode, which fills in the fields and shows delete.
        MyVehicleActivity edit = vehicle(car.str("id"));
        assertEquals("京A12345", text(edit, R.id.et_vehicle));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_del).getVisibility());
        type(edit, R.id.et_money, "3500");
        click(edit, R.id.right_container);
        assertTrue(edit.isFinishing());
        assertEquals("3500", car.str("money"));
        // The screen is opened again for the same id, and delete there removes the row.
        click(vehicle(car.str("id")), R.id.tv_del);
        assertTrue(backend.store.all("vehicles").isEmpty());

        // The withdraw record screen opens with no extras and stays open even with nothing to
        // list.
        assertFalse(Robolectric.buildActivity(WithdrawRecordActivity.class).setup().get().isFinishing());
    }

    /** Nothing in the app starts this screen: it is started as its code expects, with ve_id. */
    private MyVehicleActivity vehicle(String id) {
        // The id travels as the ve_id string extra, and an empty string selects add mode.
        return launch(MyVehicleActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyVehicleActivity.class).putExtra("ve_id", id));
    }
}
