package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obtabex.networks.AdManager;
import com.prirario.sdk.AD;
import com.prirario.sdk.GJ;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Lua side of the game, run by hand (see README): starts AppActivity and makes the calls given
 * in -Dcalls, separated by ';', as the game's Lua makes them, printing what each gave back. The
 * ad library's web root comes from -Dwebroot.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaExample {
    /**
     * Matches Name.method(args); for example, AD.ad(2, 0) gives AD.ad and the arguments 2, 0.
     */
    private static final Pattern CALL = Pattern.compile("(\\w+\\.\\w+)\\(([^)]*)\\)");

    @Test
    public void play() throws Exception {
        // Set before the activity starts, so its first requests go to the given root.
        if (System.getProperty("webroot") != null) {
            AdManager.getInstance().wsetWebRoot(System.getProperty("webroot"));
        }
        AppActivity act = Robolectric.buildActivity(AppActivity.class).setup().get();
        settle(act);
        for (String call : System.getProperty("calls", "").split(";")) {
            Matcher m = CALL.matcher(call.trim());
            // Entries not of that form, including the empty one left by an empty calls property,
            // are skipped.
            if (!m.matches()) {
                continue;
            }
            System.out.println("> " + call.trim());
            // Spaces are dropped before splitting; a call with too few arguments throws.
            String[] a = m.group(2).replace(" ", "").split(",");
            Object returned = null;
            switch (m.group(1)) {
            case "AD.ad":
                AD.ad(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
                break;
            case "AD.share":
                AD.share(Integer.parseInt(a[0]));
                break;
            case "GJ.doBillingLua":
                GJ.doBillingLua(Boolean.parseBoolean(a[0]), Boolean.parseBoolean(a[1]), Integer.parseInt(a[2]),
                        Integer.parseInt(a[3]));
                break;
            case "GJ.isMusicEnabled":
                returned = GJ.isMusicEnabled();
                break;
            case "GJ.moreGame":
                GJ.moreGame();
                break;
            case "GJ.exitGame":
                GJ.exitGame();
                break;
            default:
                System.out.println("unknown call");
            }
            // Only GJ.isMusicEnabled returns a value.
            if (returned != null) {
                System.out.println("returned " + returned);
            }
            settle(act);
        }
    }

    /** Runs the main looper for a while, so that answers from the loopback services come in. */
    private static void settle(AppActivity act) throws InterruptedException {
        // About half a second in all: ten rounds of 50 ms.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Prints and drains every started activity, such as the share chooser.
        for (Intent started; (started = shadowOf(act).getNextStartedActivity()) != null;) {
            System.out.println("started activity " + started + " " + started.getExtras());
        }
    }
}
