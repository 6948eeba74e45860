/*
 * Launch activity that sets up analytics and the ad mediation SDK, then opens AppActivity after
 * one second and finishes itself. onCreate initialises both SDKs and calls DoNextAct directly, and
 * the ad SDK's success callback calls it again. The mNextActPosted flag lets only the first of
 * these calls post the delayed switch. Nothing from the SDK setup is waited on or passed to the
 * game activity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.oblavan.fkzns.mi.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.MLog;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.ArrayList;
import java.util.List;

public class ApplyPermissions extends Activity {

    private static final int REQUEST_PERMISSIONS_CODE = 100;
    private List<String> mNeedRequestPMSList = new ArrayList<>();
    /**
     * Set before the delayed task is posted, so whichever of the two DoNextAct calls comes second
     * returns at once instead of launching the game twice.
     */
    private boolean mNextActPosted = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        UMConfigure.init(getApplication(),"YOUR_UMENG_APP_KEY",
                "xiaomi"
                , UMConfigure.DEVICE_TYPE_PHONE,"");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        // Debug and staging are both off, so the SDK uses its normal mode; the listener only logs,
        // apart from the success path calling DoNextAct.
        MiMoNewSdk.init(
                getApplication(), "YOUR_MIMO_APP_ID",
                getString(R.string.app_name), new MIMOAdSdkConfig.Builder()
                        .setDebug(false)
                        .setStaging(false).build(), new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        MLog.d("ad", "mediation config init success");
                        DoNextAct();
                    }

                    @Override
                    public void onFailed(int code) {
                        MLog.d("ad", "mediation config init failed");
                    }
                });

        // Called without waiting for the ad SDK, so the game starts after one second even when
        // config init fails or never reports back; a later onSuccess call is then a no-op.
        DoNextAct();
    }

    // Opens the main game activity after a short delay and closes this one, once
    private void DoNextAct( ) {
        if (mNextActPosted) {
            return;
        }
        mNextActPosted = true;
        // The Handler is created on the UI thread in onCreate, so the runnable runs there after
        // 1000 ms.
        new Handler().postDelayed(
            new Runnable() {
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(ApplyPermissions.this, AppActivity.class);
                    startActivity(intent);
                    // Finishing removes this activity, so Back from the game does not return to
                    // it.
                    finish();
                }
            },
            1000);
    }

}
