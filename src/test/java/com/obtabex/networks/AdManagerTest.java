/*
 * Robolectric tests of AdManager against the local web service. They cover fallback in priority
 * order, weighted picking, failed and cached service configs, banner placement, each full-screen
 * ad type and plugin jar download. Each test builds its own AdManager over a real activity and
 * records listener callbacks as short strings in events, so assertions compare exact sequences.
 * TestSupport.await pumps the main looper until the asynchronous answers arrive.
 */
package com.obtabex.networks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.ViewGroup;

import com.obtabex.networks.core.IAdEventListener;
import com.obtabex.networks.core.PlatformAdapter;
import com.obtabex.service.ObtabexWebService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.TestSupport;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> events = new ArrayList<String>();
    /**
     * Records each callback as its name plus the ad type, or as the bare action for other events;
     * a failed interstitial load, for example, becomes "fail 1".
     */
    private final IAdEventListener listener = new IAdEventListener() {
        public void onAdClicked(int adType, Object data, PlatformAdapter adapter) {
            events.add("clicked " + adType);
        }

        public void onAdClosed(int adType, Object data, PlatformAdapter adapter) {
            events.add("closed " + adType);
        }

        public void onAdOpened(int adType, Object data, PlatformAdapter adapter) {
            events.add("opened " + adType);
        }

        public void onLoadedFail(int adType, Object data, PlatformAdapter adapter) {
            events.add("fail " + adType);
        }

        public void onLoadedSuccess(int adType, Object data, PlatformAdapter adapter) {
            events.add("success " + adType);
        }

        public void onOtherEvent(String action, int adType, Object data, PlatformAdapter adapter) {
            events.add(action);
        }
    };
    private Activity act;
    private AdManager manager;

    @Before
    public void setUp() throws Exception {
        // Clears the AdManager singleton and points its web root at the local service; the tests
        // then work on a separate instance, not the singleton.
        TestSupport.resetAdManager();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new AdManager();
    }

    /**
     * Builds a testing-mode config; the tests below use rateModel 0 for priority order and 1 for
     * weighted picking.
     */
    private static String config(int rateModel, String platforms) {
        return "{\"isTesting\":true,\"rateModel\":" + rateModel + ",\"platforms\":[" + platforms + "]}";
    }

    /**
     * Low priority but with key1, so it loads; EMPTY_HIGH has the higher priority and no key1, so
     * its loads fail.
     */
    private static final String FILLED_LOW = "{\"class\":\"ObtabexAdapter\",\"priority\":1,\"key1\":\"k\"}";
    private static final String EMPTY_HIGH = "{\"class\":\"ObtabexAdapter\",\"priority\":9}";

    @Test
    public void failedLoadMovesOnInPriorityOrderAndEventsReachListenerAndService() throws Exception {
        // Priority 9 is tried first and fails, then priority 1 succeeds, giving exactly "fail 1"
        // then "success 1" for the interstitial type.
        manager.initFromJSON(act, config(0, FILLED_LOW + "," + EMPTY_HIGH), listener);
        manager.loadInterstitial();
        TestSupport.await(() -> manager.isInterstitialReady());
        assertEquals("[fail 1, success 1]", events.toString());
        // Both outcomes must also reach the service as event reports, each named by platform, type
        // and callback.
        TestSupport.await(() -> ObtabexWebService.events.contains("ObtabexAdapter 1 onLoadedFail")
                && ObtabexWebService.events.contains("ObtabexAdapter 1 onLoadedSuccess"));
    }

    @Test
    public void weightedRandomNeverPicksAZeroWeight() throws Exception {
        // The zero-weight entry has no key1, so picking it would show up as a failed video load,
        // "fail 3".
        manager.initFromJSON(act, config(1, FILLED_LOW + ",{\"class\":\"ObtabexAdapter\",\"priority\":0}"), listener);
        // Three load-and-show rounds give the weighted pick three chances to land on the zero
        // weight.
        for (int i = 0; i < 3; i++) {
            manager.loadVideo();
            TestSupport.await(() -> manager.isVideoReady());
            manager.showVideo();
        }
        assertFalse(events.contains("fail 3"));
    }

    @Test
    public void emptyConfigThrows() {
        try {
            // An empty string is not a config, so initFromJSON must throw and leave the manager
            // not inited.
            manager.initFromJSON(act, "", listener);
            fail();
        } catch (Exception expected) {
            assertFalse(manager.isConfigInited());
        }
    }

    @Test
    public void serviceConfigRunsTheLoadsAskedForBefore() throws Exception {
        // Loads asked for before any config exists must run once the service config arrives, with
        // initObtabexSuccess as the first event.
        manager.loadVideo();
        manager.loadInterstitial();
        manager.initFromObtabexService(act, "YOUR_OBTABEX_APP_ID", listener, true);
        TestSupport.await(() -> manager.isVideoReady() && manager.isInterstitialReady());
        assertEquals("initObtabexSuccess", events.get(0));

        AdManager unknown = new AdManager();
        // An app id the service does not know, with nothing cached for it, ends in
        // initObtabexFailed.
        unknown.initFromObtabexService(act, "NO_SUCH_APP", listener, true);
        TestSupport.await(() -> events.contains("initObtabexFailed"));
    }

    @Test
    public void lastServiceConfigIsUsedWhenTheServiceCannotBeReached() throws Exception {
        // The first manager loads its config while the service is reachable; the web root is then
        // switched to localhost:1, where the second manager's request is expected to fail.
        manager.initFromObtabexService(act, "YOUR_OBTABEX_APP_ID", listener, false);
        TestSupport.await(() -> manager.isConfigInited());
        manager.wsetWebRoot("http://localhost:1/");
        AdManager offline = new AdManager();
        offline.initFromObtabexService(act, "YOUR_OBTABEX_APP_ID", listener, false);
        TestSupport.await(() -> offline.isConfigInited());
        // Both managers report success, so the second one still got a config even though it could
        // not reach the service.
        assertEquals("[initObtabexSuccess, initObtabexSuccess]", events.toString());
    }

    @Test
    public void bannerShowsInTheContentAndIsRemoved() throws Exception {
        manager.initFromJSON(act, config(0, FILLED_LOW), listener);
        // Absolute placement at x 10, y 20 with limit 0; the banner container is expected to be
        // the last child of the activity's content view.
        manager.showBannerABS(10, 20, 0);
        ViewGroup content = act.findViewById(android.R.id.content);
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // The banner view arrives asynchronously, so the test waits for it; removeBanner must then
        // empty the container at once, with no wait.
        TestSupport.await(() -> container.getChildCount() == 1);
        manager.removeBanner();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialVideoAndAppWallLoadReportReadyAndShow() throws Exception {
        manager.initFromJSON(act, config(0, FILLED_LOW), listener);
        manager.loadInterstitial();
        manager.loadVideo();
        manager.loadAppWall();
        // Interstitial, video and app wall are types 1, 3 and 2, and all three must become ready
        // from the single low-priority platform.
        TestSupport.await(() -> manager.isInterstitialReady() && manager.isVideoReady() && manager.isAppWallReady());
        manager.showInterstitial();
        manager.showVideo();
        manager.showAppWall();
        // Showing an ad uses it up, so none stays ready, and each show must produce opened and
        // closed callbacks for its type.
        assertFalse(manager.isInterstitialReady() || manager.isVideoReady() || manager.isAppWallReady());
        assertTrue(events.containsAll(List.of("opened 1", "closed 1", "opened 3", "closed 3", "opened 2", "closed 2")));
    }

    @Test
    public void pluginJarIsFetchedIntoTheAppsFolder() throws Exception {
        // A few bytes are enough, because the test only checks that the file arrives byte for
        // byte, not that it loads as a plugin.
        byte[] jar = { 'P', 'K', 3, 4 };
        Files.write(new File(folder.getRoot(), "OtherAdapter.jar").toPath(), jar);
        // Serves the temporary folder on a free port, so OtherAdapter.jar can be downloaded under
        // the web root.
        HttpServer service = ObtabexWebService.start(0, folder.getRoot());
        try {
            manager.wsetWebRoot("http://localhost:" + service.getAddress().getPort() + "/");
            manager.initFromJSON(act, config(0, "{\"class\":\"OtherAdapter\",\"priority\":1}"), listener);
        } finally {
            // The service stops as soon as initFromJSON returns, so the download must already be
            // complete by then.
            service.stop(0);
        }
        // The jar is expected under its own file name in the app's private com_obtabex_sdks
        // directory.
        File saved = new File(act.getDir("com_obtabex_sdks", 0), "OtherAdapter.jar");
        assertArrayEquals(jar, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void logCanBeTurnedOff() throws Exception {
        // An unreachable web root makes every config load fail and log an error.
        manager.wsetWebRoot("http://localhost:1/");
        // With logging off, the first failure must write nothing to the log.
        AdManager.setEnableLog(false);
        manager.initFromObtabexService(act, "YOUR_OBTABEX_APP_ID", listener, true);
        TestSupport.await(() -> events.contains("initObtabexFailed"));
        AdManager.setEnableLog(true);
        // Once logging is back on, this manager's failure is the only one logged, so exactly one
        // "load config" message appears under the service's tag.
        new AdManager().initFromObtabexService(act, "YOUR_OBTABEX_APP_ID", listener, true);
        TestSupport.await(() -> events.size() == 2);
        assertEquals(1, ShadowLog.getLogsForTag("com.obtabex.networks.ObtabexService").stream()
                .filter(log -> log.msg.startsWith("load config")).count());
    }
}
