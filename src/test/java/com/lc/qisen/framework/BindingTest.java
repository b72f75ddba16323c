package com.lc.qisen.framework;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.AppTest;
import com.lc.qisen.R;
import com.lc.qisen.activity.LaheiActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * @BoundView fields are filled when the layout is set, and isClick makes the screen their click
 * listener; BaseActivity shows its title bar once a title is set.
 */
public class BindingTest extends AppTest {

    @Test
    public void boundViewsAndClicksReachTheScreen() {
        LaheiActivity screen = launch(LaheiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LaheiActivity.class).putExtra("id", "1"));
        click(screen, R.id.tv_submit);
        assertEquals("留言内容不能为空", toast());
        View title = screen.findViewById(R.id.title);
        assertEquals(View.VISIBLE, ((View) title.getParent()).getVisibility());
        assertEquals("登录", ((TextView) title).getText().toString());
    }
}
