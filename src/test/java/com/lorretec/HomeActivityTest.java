/*
 * Checks that the app's launch intent names HomeActivity, that App's instance is the Robolectric
 * application once the activity starts, and that the name view shows "TVBox".
 */
package com.lorretec;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherStartsHomeScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views exist before
        // they are read.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        assertEquals(context, App.getInstance());
        assertEquals("TVBox", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
    }
}
