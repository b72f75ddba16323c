/*
 * Checks what a new user meets at start-up: the agreement dialog, its user-agreement link, the
 * guide and the login screen. The first test also saves a screenshot of the splash with its dialog
 * to target/start.png. snapshot() produces that image by drawing the activity's window, dimming it
 * and drawing the dialog's window centred on top. Native graphics mode is set for the class so
 * these views actually draw into the bitmap.
 */
package com.lc.qisen;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.support.v4.view.ViewPager;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.activity.GuideActivity;
import com.lc.qisen.activity.LoginActivity;
import com.lc.qisen.activity.PayGuaranteeActivity;
import com.lc.qisen.activity.WelcomeActivity;
import com.lc.qisen.dialog.TipsDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's start as a new user meets it. Run alone it is the start command: it writes
 * the screen the splash reaches to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void freshInstallAgreementGuideLogin() throws Exception {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // The tips dialog is expected only after 3000 ms have passed on the splash.
        wait(3000);
        Dialog tips = dialog();
        assertTrue(tips instanceof TipsDialog && tips.isShowing());
        // The image is taken while the dialog is still open, before it is dismissed.
        snapshot(welcome, tips, new File("target/start.png"));

        click(tips, R.id.tv_submit);
        GuideActivity guide = follow(GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.guide_guide_view)).setCurrentItem(2);
        click(guide, R.id.tv_immediate);
        LoginActivity login = follow(LoginActivity.class);
        assertEquals("欢迎登录回利多", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
        // Accepting the agreement and leaving the guide must have saved both preference flags,
        // which WelcomeTest relies on to skip these screens.
        assertTrue(BaseApplication.basePreferences.readIsAgr() && BaseApplication.basePreferences.readIsGuide());
    }

    @Test
    public void agreementLinkShowsTheUserAgreement() {
        launch(WelcomeActivity.class);
        wait(3000);
        TextView text = dialog().findViewById(R.id.tv_name);
        Spanned spanned = (Spanned) text.getText();
        for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            // Only the non-URLSpan link that starts exactly where "《用户协议》" (user agreement) begins
            // is clicked. If no span matches, nothing is clicked and the follow below fails.
            if (!(link instanceof URLSpan) && spanned.getSpanStart(link) == spanned.toString().indexOf("《用户协议》")) {
                link.onClick(text);
            }
        }
        PayGuaranteeActivity page = follow(PayGuaranteeActivity.class);
        assertTrue(((TextView) page.findViewById(R.id.tv_name)).getText().toString().contains("欢迎使用回利多"));
    }

    /** The activity's window with the dialog's window drawn centred over it. */
    static void snapshot(Activity activity, Dialog dialog, File file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the activity must already be laid
        // out or the size is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            // An alpha of 0x80 (128 of 255) lays a half-transparent black over the screen, under
            // where the dialog is drawn.
            canvas.drawARGB(0x80, 0, 0, 0);
            // Centres the dialog window; for example, a 480-wide screen and a 400-wide dialog give
            // an x offset of (480 − 400) / 2 = 40.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // Creates the target directory first, so the stream can open the file on a fresh checkout.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
