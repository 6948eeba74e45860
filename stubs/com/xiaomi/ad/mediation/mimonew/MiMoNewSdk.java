// Stand-in for the Xiaomi ad mediation SDK, which no registry serves; ads are not rebuilt.
// There is no ad service here, so init answers onFailed unless a test or a run sets succeeds.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static boolean succeeds = false;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        if (succeeds) {
            listener.onSuccess();
        } else {
            listener.onFailed(-1);
        }
    }
}
