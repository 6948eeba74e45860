// Stand-in for the Xiaomi ad mediation SDK, which no registry serves; ads are not rebuilt.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
