package com.valdador.yikao;

import android.content.Intent;
import android.view.View;

import com.valdador.yikao.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashShowsItsViews() throws Exception {
        AppTestSupport.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
        View jump = splash.findViewById(R.id.id_splash_jump_view);
        assertNotNull(jump);
        assertNotNull(splash.findViewById(R.id.id_splash_image_view));
        Intent next = AppTestSupport.awaitStarted();
        System.out.println("NEXT: " + next + " " + next.getExtras());
    }
}
