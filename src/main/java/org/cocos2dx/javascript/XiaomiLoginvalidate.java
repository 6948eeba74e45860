/*
 * Drives the game-center login and a server check of the login session through one shared
 * instance. login stores the activity and starts miLogin. Its callback calls showTips for every
 * non-zero code except -18006, and showTips calls login again with the stored activity, so failed
 * logins repeat. getInfo signs appId, session and uid with the app key and posts them with the
 * signature to validateUrl. When the reply's adult field is not 407, it posts showTips to the main
 * looper.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class XiaomiLoginvalidate {
    private static XiaomiLoginvalidate instance;
    /**
     * Creates the instance on first use; later calls return the same object, so the _root that
     * login sets is seen by showTips calls made through getInstance.
     */
    public static XiaomiLoginvalidate getInstance() {
        if(instance == null) {
            instance = new XiaomiLoginvalidate();
        }
        return instance;
    }


    private String MYTAG = "test";
    public Activity _root = null;
    public Boolean isLogin = false;
    // The login validation service's address; a run or a test may point it elsewhere
    public String validateUrl = "https://mis.migc.xiaomi.com/api/biz/service/loginvalidate";

    // Signs the login session with HMAC-SHA1 and posts it to the login validation service
    public void getInfo(String appId, String session, String uid, String appKey) {
        OkHttpClient client = new OkHttpClient();

        // For appId "1", session "s" and uid "u" this gives "appId=1&session=s&uid=u"; the
        // signature covers this exact text, so the field order and the separators feed into it.
        String _data = String.format("appId=%s&session=%s&uid=%s", appId, session, uid);
        Log.e(MYTAG, "_data = " + _data);

        try {
            // From here _data holds the signature rather than the plain parameter string.
            _data = HmacSHA1Encryption.HmacSHA1Encrypt(_data, appKey);


            Log.e(MYTAG, "_data = " + _data);
        } catch (Exception e) {

        }

        // The three values are sent unsigned as their own fields, with the signature as a fourth
        // field.
        FormBody body = new FormBody.Builder()
                .add("appId", appId)
                .add("session", session)
                .add("uid", uid)
                .add("signature", _data)
                .build();

        // A new client is built on each call; enqueue returns at once, so getInfo finishes before
        // any reply arrives.
        client
                .newCall(
                    new Request
                        .Builder()
                        .url(validateUrl)
                        .post(body)
                        .build()
                )
                .enqueue(
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e(MYTAG, "Post Parameter 失败");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {



                            int code = response.code();
                            Log.e(MYTAG, "arg1.code() = " + code);
                            // Replies other than 200 are not read or checked; the response is
                            // still closed below.
                            if (code == 200) {
                                String ret = response.body().string();
                                Log.e(MYTAG, "arg1.body().string() = " + ret);

                                try {

                                    JSONObject json = new JSONObject(ret);
                                    // getInt throws when adult is missing or not a number; the
                                    // catch below only logs, so no tip is shown in that case.
                                    int adult = json.getInt("adult");
                                    if(adult != 407) {
                                        Log.e(MYTAG, "show tips");

                                        // OkHttp callbacks run on a worker thread, so showTips,
                                        // and through it miLogin, is moved onto the UI thread.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            public void run() {
                                                XiaomiLoginvalidate.this.showTips("未实名认证，游戏自动退出");
                                            }
                                        });
                                    }


                                } catch (Exception e) {
                                    Log.e(MYTAG,"onResponse: " + e.getMessage());
                                }
                            }
                            response.close();
                        }
                    }
                );

    }


    public void login(Activity root) {

        setActivity(root);


        // Code 0 only logs, and -18006 does nothing; -12, -102 and every other code call showTips,
        // which starts this same login again with the stored activity.
        MiCommplatform.getInstance().miLogin(_root, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                Log.e("test", "code = " + code);
                switch (code) {
                    case 0:
                        Log.e("test", "========================登录成功");
                        break;
                    case -12:
                        Log.e("test", "========================登录失败");
                        XiaomiLoginvalidate.getInstance().showTips("登录失败");
                        break;
                    case -102:
                        XiaomiLoginvalidate.getInstance().showTips("登录失败");
                        Log.e("test", "========================登录失败");
                        break;
                    case -18006:
                        // nothing to do for this code
                        break;
                    default:
                        Log.e("xiaomi sdk", "========================登录失败" + code);
                        XiaomiLoginvalidate.getInstance().showTips("登录失败");
                        break;
                }
            }
        });

    }

    // The message is not shown; this simply restarts the login flow
    public void showTips(String msg) {
        // Uses the activity stored by the last login or setActivity call; it is null if neither
        // has run yet.
        login(_root);
    }

    public void setActivity(Activity activity) {
        _root = activity;
    }

    private void getSignature() {
    }
}
