package com.fennelio.mytrolley;

import static com.fennelio.mytrolley.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fennelio.mytrolley.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import shopstub.ShopBackend;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private ShopBackend backend;

    @Before
    public void setUp() {
        backend = startBackend();
        setDeviceLocation(NEAR_LAT, NEAR_LNG);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void probe() throws Exception {
        ShadowLog.stream = System.out;
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivity.class);
        i.putExtra("RETURN_BACK", true);
        Activity login = open(i);
        System.out.println(visibleTexts(login.getWindow().getDecorView()));
    }
}
