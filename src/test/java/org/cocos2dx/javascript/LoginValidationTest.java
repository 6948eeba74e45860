package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class LoginValidationTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server on its own port.
     */
    private final MockWebServer service = new MockWebServer();
    private XiaomiLoginvalidate validate;

    @Before
    public void pointAtService() throws Exception {
        service.start();
        // resultCode is static and other tests change it, so it is reset here.
        MiCommplatform.resultCode = 0;
        validate = XiaomiLoginvalidate.getInstance();
        // The instance is shared across tests, so it must be pointed at this test's server each
        // time; a stale URL would hit a stopped port.
        validate.validateUrl = service.url("/api/biz/service/loginvalidate").toString();
    }

    @After
    public void stopService() throws Exception {
        service.shutdown();
    }

    @Test
    public void postsTheSessionSignedWithHmacSha1() throws Exception {
        // The 500 reply only gives the request an answer; this test reads just the body.
        service.enqueue(new MockResponse().setResponseCode(500));
        validate.getInfo("2882303761520", "s3ss10n", "88001", "k3y");

        // The fields come in this order, form-encoded, with a 40-hex-character signature last.
        assertEquals("appId=2882303761520&session=s3ss10n&uid=88001"
                        + "&signature=3880c7b14239c13325819ec4e58ca5284c43a99f",
                service.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8());
    }

    @Test
    public void onlyAnAdultAnswerOtherThan407RestartsTheLogin() throws Exception {
        // Only a 2xx answer whose adult value is not 407 leads to a new login; 407, or a 500 even
        // with adult 0, leads to none.
        assertTrue(restartsLogin(new MockResponse().setBody("{\"adult\":0}")));
        assertFalse(restartsLogin(new MockResponse().setBody("{\"adult\":407}")));
        assertFalse(restartsLogin(new MockResponse().setResponseCode(500).setBody("{\"adult\":0}")));
    }

    // Whether the answer made the stand-in's login answer again on the main looper
    private boolean restartsLogin(MockResponse answer) throws Exception {
        // Clears lines from earlier calls, which would otherwise satisfy the checks below.
        ShadowLog.clear();
        service.enqueue(answer);
        validate.getInfo("2882303761520", "s3ss10n", "88001", "k3y");

        // The answer is handled on okhttp's thread, which rests in its pool when done
        long deadline = System.currentTimeMillis() + 10000;
        // Waits until the answer's handler has logged and every OkHttp thread is idle in its pool,
        // failing after ten seconds.
        while (!logged("arg1.code() = ") || !okHttpRests()) {
            assertTrue("the answer was not handled", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
        // A thread stuck in Looper.loop would also show as waiting, so its stack is checked
        // separately.
        assertFalse("okhttp's thread is held in Looper.loop", okHttpHeldInLoop());
        // Runs any login that the handler posted to the main looper; only then can code = 0 be
        // logged.
        shadowOf(Looper.getMainLooper()).idle();
        return logged("code = 0");
    }

    private static boolean logged(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test")) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no OkHttp threads at all, this also gives true.
     */
    private static boolean okHttpRests() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            Thread.State state = thread.getState();
            if (thread.getName().startsWith("OkHttp")
                    && state != Thread.State.WAITING && state != Thread.State.TIMED_WAITING) {
                return false;
            }
        }
        return true;
    }

    /**
     * True if any OkHttp thread has Looper.loop anywhere on its stack.
     */
    private static boolean okHttpHeldInLoop() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (thread.getKey().getName().startsWith("OkHttp")
                        && frame.getClassName().equals("android.os.Looper") && frame.getMethodName().equals("loop")) {
                    return true;
                }
            }
        }
        return false;
    }
}
