/*
 * Drives the launcher activity under Robolectric and watches which activity it starts, and when.
 * MiMoNewSdk.succeeds is static and picks the ad SDK's answer, so each test sets it before
 * building. With a failing answer, the game screen must open exactly one second after setup and
 * the launcher must finish. With a succeeding answer, it must open exactly once.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ApplyPermissionsTest {

    @Test
    public void opensTheGameScreenAfterOneSecondAndFinishes() {
        MiMoNewSdk.succeeds = false;
        // The clock is read before setup so that time setup spends counts toward the second.
        long start = SystemClock.uptimeMillis();
        Activity launcher = Robolectric.buildActivity(ApplyPermissions.class).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        // Umeng's init moves the clock on a little: count the second from the start
        looper.idleFor(Duration.ofMillis(start + 999 - SystemClock.uptimeMillis()));
        // At 999 ms nothing may have been started yet.
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // The last millisecond reaches one second, when the game screen must be started.
        looper.idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void opensTheGameScreenOnceWhenTheAdSdkStarts() {
        MiMoNewSdk.succeeds = true;
        Activity launcher = Robolectric.buildActivity(ApplyPermissions.class).setup().get();
        // Two seconds lets both the success answer and any one-second timer run, so a double start
        // would show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(AppActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // A second read gives null only if just one activity was started.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
