package com.talsavo.shepherdshield;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.talsavo.shepherdshield.views.customviews.LocationContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void noThanksGoesToTheDisclaimerFirst() {
        Activity a = Robolectric.buildActivity(LocationContentActivity.class).setup().get();
        a.findViewById(R.id.videoView);
        ((LocationContentActivity) a).onNothanksClick(null);
        Intent next = shadowOf(a).getNextStartedActivity();
        System.out.println("NEXT " + next);
    }
}
