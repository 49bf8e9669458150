package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the cocos2d-x engine's activity. There is no GL thread here; the main looper's
 * queue stands for its queue, so runOnGLThread runs the task later, in turn, as the engine does.
 */
public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
