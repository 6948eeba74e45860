/*
 * An activity whose only work after the platform's onCreate is to hand itself to
 * XiaomiLoginvalidate's shared instance to log in.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

// The game screen; the game engine's view is not part of this shell
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        XiaomiLoginvalidate.getInstance().login(this);
    }
}
