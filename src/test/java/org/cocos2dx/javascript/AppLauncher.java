/*
 * Builds ApplyPermissions from a MAIN/LAUNCHER intent and runs the main looper so its delayed
 * start fires. It then reads the intent that the launcher started and builds that activity by
 * class name. Finally it idles the looper again so that work posted during setup also runs.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

// The start, not a test: it plays Android's part in launching the app under Robolectric.
// Run it with: mvn -q test -Dtest=AppLauncher
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launcher = Robolectric.buildActivity(ApplyPermissions.class, main).setup().get();
        // One second matches the delay after which ApplyPermissions opens the next screen, as
        // ApplyPermissionsTest checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // If nothing was started, next is null and the run stops with a NullPointerException on
        // the next line.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("Opening " + next.getComponent().getClassName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(screen, next).setup();
        // Runs tasks posted during setup, such as a login answer that MiCommplatform posts to the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
