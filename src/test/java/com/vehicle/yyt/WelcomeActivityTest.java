package com.vehicle.yyt;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.activity.main.WelcomeActivity;

import org.junit.Test;

public class WelcomeActivityTest extends AppTestBase {

    @Test
    public void showsItsLayoutWithTheInvalidNoticeHiddenToday() throws Exception {
        startStub(1, 0);
        WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent());
        View notice = welcome.findViewById(R.id.activity_welcome_textview_validate);
        assertEquals(View.GONE, notice.getVisibility());
    }
}
