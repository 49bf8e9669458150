package org.cocos2dx.lua;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obtabex.networks.AdManager;
import com.obtabex.service.ObtabexWebService;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;

/**
 * Starts the game as it starts on a device, against the stand-in web service on loopback.
 */
public final class TestSupport {
    private static String webRoot;

    /** The stand-in web service, serving stubs/webservice. */
    public static synchronized String webRoot() throws Exception {
        // Started once per process and shared; port 0 lets the system choose a free port.
        if (webRoot == null) {
            int port = ObtabexWebService.start(0, new File("stubs/webservice")).getAddress().getPort();
            webRoot = "http://localhost:" + port + "/";
        }
        return webRoot;
    }

    /** A fresh AdManager singleton, as in a new process. */
    public static void resetAdManager() throws Exception {
        // Reflection clears the private singleton field so that getInstance builds a new one.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Every new singleton is pointed at the loopback service.
        AdManager.getInstance().wsetWebRoot(webRoot());
    }

    public static AppActivity startGame() throws Exception {
        resetAdManager();
        // Cleared so that each test sees only its own Lua callbacks.
        Cocos2dxLuaJavaBridge.calls.clear();
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, waiting for the loopback service. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds, before failing.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
