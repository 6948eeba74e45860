package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XiaomiLoginTest {
    private static final String SUCCESS = "========================登录成功";

    @Test
    public void openingTheGameScreenEndsInTheSuccessLog() {
        MiCommplatform.resultCode = 0;
        // setup runs onCreate and idles the main looper, so the posted answer with code 0 has
        // already run here.
        Robolectric.buildActivity(AppActivity.class).setup();

        assertEquals(Arrays.asList("code = 0", SUCCESS), codesAndSuccess());
    }

    @Test
    public void aFailingCodeRestartsTheLogin() {
        // For each failing code, the first task answers with that code and queues another login.
        // Switching resultCode to 0 before the second task makes that retry succeed.
        for (int code : new int[] {-12, -102, 7}) {
            ShadowLog.clear();
            MiCommplatform.resultCode = code;
            login();

            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            looper.runOneTask();
            MiCommplatform.resultCode = 0;
            looper.runOneTask();

            assertEquals(Arrays.asList("code = " + code, "code = 0", SUCCESS), codesAndSuccess());
            // An idle looper shows the successful answer queued no further login.
            assertTrue(looper.isIdle());
        }
    }

    @Test
    public void code18006RestartsNothing() {
        // The first answer logs -18006, and afterwards nothing is left queued.
        MiCommplatform.resultCode = -18006;
        login();

        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.runOneTask();

        assertEquals(Arrays.asList("code = -18006"), codesAndSuccess());
        assertTrue(looper.isIdle());
    }

    // As AppActivity's onCreate does, without the controller running the main looper
    private static void login() {
        // get() without setup never calls onCreate, so nothing is queued until login below.
        Activity screen = Robolectric.buildActivity(AppActivity.class).get();
        XiaomiLoginvalidate.getInstance().login(screen);
    }

    private static List<String> codesAndSuccess() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test")) {
            // Keeps only the code and success lines, in the order they were logged.
            if (item.msg.startsWith("code = ") || item.msg.equals(SUCCESS)) {
                lines.add(item.msg);
            }
        }
        return lines;
    }
}
