// Stand-in for the Xiaomi game center SDK, which no registry serves; sign-in is not rebuilt.
// There is no account service here: miLogin answers later on the main looper, as the real SDK
// answers after its login screen, with resultCode as it stands when the answer comes.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class MiCommplatform {
    // 0 is signed in; a test or a run may set another code
    public static int resultCode = 0;

    private static MiCommplatform instance;

    public static MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    /**
     * The activity is ignored here, unlike the real SDK, which shows its login screen over it.
     */
    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.finishLoginProcess(resultCode, new MiAccountInfo());
            }
        });
    }
}
