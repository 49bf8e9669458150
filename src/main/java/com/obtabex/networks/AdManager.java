/*
 * Routes app wall, banner, interstitial and video requests to ad network adapters chosen by an
 * AdPlatformPool, and itself acts as one platform of each kind. Initialization happens once, from
 * a JSON string, from a config fetched by ObtabexService, or from a ready list. Until the pool
 * exists, load and banner calls only record the request so the config callback can replay it. Each
 * load or show asks the pool for the next adapter of that type and keeps it in a per-type field;
 * later ready and show calls use that adapter, and PlatformEventRelay compares against it to drop
 * events from replaced adapters.
 */
package com.obtabex.networks;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.obtabex.networks.core.BannerPlatformAdapter;
import com.obtabex.networks.core.IAdEventListener;
import com.obtabex.networks.core.IAppWallPlatform;
import com.obtabex.networks.core.IBannerPlatform;
import com.obtabex.networks.core.IInterstitialPlatform;
import com.obtabex.networks.core.IVideoPlatform;
import com.obtabex.networks.core.PlatformAdapter;
import com.obtabex.sdk.core.SdkInfo;
import com.obtabex.sdk.core.ServerConfig;
import com.obtabex.sdk.log.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告管理器
 * 
 *         <br>
 *         在已配置的广告平台之间分发广告<br>
 */
public class AdManager implements IAppWallPlatform, IBannerPlatform, IInterstitialPlatform, IVideoPlatform {
	/**
	 * 平台适配器池
	 */
	private AdPlatformPool platformPool;
	/**
	 * 全局广告事件监听
	 */
	IAdEventListener listener;
	/**
	 * ADSDK的Banner广告主视图
	 */
	private RelativeLayout bannerContainer;

	/**
	 * Banner配置
	 */
	BannerConfig bannerConfig = new BannerConfig();
	/**
	 * Adapter last picked for banners; every show call replaces it, and removeBanner acts on it.
	 */
	IBannerPlatform bannerPlatform;

	/**
	 * 视频加载的标记，主要用于，如果没有初始化完成，会在初始化完成后自动加载视频
	 */
	boolean videoLoadPending = false;
	/**
	 * Each per-type adapter field is set only by the matching load, so ready and show calls for
	 * that type do nothing until a load has run.
	 */
	IVideoPlatform videoPlatform;
	/**
	 * 免费安装墙加载的标记，主要用于，如果没有初始化完成，会在初始化完成后自动加载免费安装
	 */
	boolean appWallLoadPending = false;
	IAppWallPlatform appWallPlatform;
	/**
	 * 全屏广告加载的标记，主要用于，如果没有初始化完成，会在初始化完成后自动加载全屏广告
	 */
	boolean interstitialLoadPending = false;
	IInterstitialPlatform interstitialPlatform;

	/**
	 * Activity given at initialization; the overloads without an activity use it, and the relay
	 * falls back to it for retries.
	 */
	protected Activity currentActivity;
	/**
	 * 调试模式
	 */
	public static boolean debugEnabled = false;
	/**
	 * 日志标签
	 */
	private static String logTag = "com.obtabex.networks";
	/**
	 * 测试模式
	 */
	private boolean testing = false;

	/**
	 * Remaining automatic retries per ad type, indexed 0 banner, 1 interstitial, 2 app wall, 3
	 * video; each new request resets its entry to platformCount.
	 */
	int retryCounts[] = new int[4];
	/**
	 * Set in initWithConfig from the full list size, including entries the pool later skips; it
	 * serves as the retry budget.
	 */
	int platformCount = 4;
	/**
	 * Last activity used per ad type, with the same indexing as retryCounts; the relay retries on
	 * it, and ensureBannerContainer compares against slot 0.
	 */
	Activity[] activities = new Activity[4];

	/**
	 * Returns the adapter currently held for the type, or null for an unknown type or a type never
	 * requested; the relay filters events by identity with this result.
	 */
	PlatformAdapter selectAdapter(int adtype) {
		return adtype == 2 ? (PlatformAdapter) appWallPlatform : (adtype == 0 ? (PlatformAdapter) bannerPlatform
				: (adtype == 1 ? (PlatformAdapter) interstitialPlatform
						: (adtype == 3 ? (PlatformAdapter) videoPlatform : null)));
	}

	private static PlatformConfig parsePlatformConfig(JSONObject jobj) throws JSONException {
		String key1 = jobj.has("key1") ? jobj.getString("key1") : null;
		String key2 = jobj.has("key2") ? jobj.getString("key2") : null;
		String param = jobj.has("param") ? jobj.getString("param") : null;
		return new PlatformConfig(jobj.getString("class"), jobj.getInt("priority"), key1, key2, param);
	}

	/**
	 * Builds the full-screen layout that banner adapters draw into. A call with an activity other
	 * than activities[0] detaches the old container and builds a new one, because a view can have
	 * only one parent; the same activity reuses the existing container.
	 */
	void ensureBannerContainer(Activity context) {
		if (this.bannerContainer == null) {
			this.bannerContainer = new RelativeLayout(context);
			context.addContentView(this.bannerContainer, new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
		} else {
			if (context != activities[0]) {
				if (this.bannerContainer.getParent() != null) {
					((ViewGroup) this.bannerContainer.getParent()).removeView(this.bannerContainer);
				}
				this.bannerContainer = new RelativeLayout(context);
				context.addContentView(this.bannerContainer, new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT));
				activities[0] = context;
			}

		}
	}

	/**
	 * Writes a debug line only before the pool exists or when the pool is in testing mode.
	 */
	final void logAction(String source, String action) {
		if (platformPool == null || platformPool.testing) {
			Log.d(logTag, source + "  " + action);
		}
	}

	private static AdManager instance;

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static final AdManager getInstance() {
		// Created lazily on the first call; every caller then shares this manager's state.
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	/**
	 * 设置LOG是否输出
	 * 
	 * @param enable
	 */
	public static void setEnableLog(Boolean enable) {
		Logger.setEnabled(enable.booleanValue());
	}

	private static int loadCounter = 0;
	private static int sdkMode = 1;

	/**
	 * 获取广告
	 * 
	 * @param type
	 * @return
	 */
	public PlatformAdapter getCurrentPlatform(int type) {
		// Advances the pool's rotation for the type as a side effect, just as a load does.
		if (!this.isConfigInited()) {
			return null;
		}
		return platformPool.nextAdapter(type, currentActivity);
	}

	/**
	 * 使用json字符串初始化广告
	 * 
	 * @param context
	 *            当前的activity
	 * @param jsonConfig
	 *            json格式的配置文件，应包含isTesting、rateModel、platforms字段。platforms字段应该是一个字段数组
	 * @param listener
	 *            广告事件监听
	 * @throws Exception
	 */
	public void initFromJSON(Activity context, String jsonConfig, IAdEventListener listener) throws Exception {
		// A second initialization is ignored, whatever config it carries.
		if (this.isConfigInited()) {
			return;
		}
		if (jsonConfig != null && !jsonConfig.equals("")) {
			currentActivity = context;
			JSONObject json = new JSONObject(jsonConfig);
			boolean testing = json.getBoolean("isTesting");
			// A testing flag stored by initFromObtabexService wins even when the JSON says false.
			testing = this.testing || testing;
			int rateModel = json.getInt("rateModel");
			JSONArray arr = json.getJSONArray("platforms");
			ArrayList<PlatformConfig> platforms = new ArrayList<PlatformConfig>();
			// Entries are collected in reverse array order. The pool sorts each type list with
			// PriorityComparator, and because Collections.sort is stable, entries it treats as
			// equal keep this reversed order.
			for (int i = arr.length() - 1; i >= 0; i--) {
				JSONObject jobj = arr.getJSONObject(i);
				String key1 = jobj.has("key1") ? jobj.getString("key1") : null;
				String key2 = jobj.has("key2") ? jobj.getString("key2") : null;
				String param = jobj.has("param") ? jobj.getString("param") : null;

				// key1, key2 and param are optional and become null; class and priority are
				// required, and a missing one throws JSONException to the caller.
				platforms.add(new PlatformConfig(jobj.getString("class"), jobj.getInt("priority"), key1, key2, param));
			}
			this.initWithConfig(context, testing, rateModel, platforms, listener);
		} else {
			// A null or empty config is rejected instead of building an empty pool.
			throw new Exception("json config error format with data " + jsonConfig);
		}
	}

	/**
	 * 从KEYMOB服务加载配置
	 * 
	 * @param context
	 * @param appId
	 * @param listener
	 * @param testing
	 */
	public void initFromObtabexService(Activity context, String appId, IAdEventListener listener, boolean testing) {
		if (this.isConfigInited()) {
			return;
		}
		// Stored before the asynchronous fetch; initFromJSON later ORs it with the fetched
		// isTesting value.
		this.testing = testing;
		this.currentActivity = context;
		ObtabexService.loadConfig(context, appId, new ObtabexConfigListener(this, listener, context), !testing);
	}

	/**
	 * 直接使用配置进行初始化
	 * 
	 * @param context
	 *            当前的activity
	 * @param testing
	 *            测试模式
	 * @param rateModel
	 *            分发方式
	 * @param list
	 *            平台配置
	 * @param listener
	 *            广告事件监听
	 */
	public void initWithConfig(Activity context, boolean testing, int rateModel, ArrayList list,
			IAdEventListener listener) {
		// Only the first call builds the pool, and isConfigInited is true from then on.
		if (platformPool != null) {
			return;
		}

		this.currentActivity = context;
		// Gives every ad type an activity, so retries and the banner container have a target
		// before any request.
		activities[3] = activities[2] = activities[1] = activities[0] = context;
		this.platformCount = list == null ? 0 : list.size();
		platformPool = new AdPlatformPool();
		// Adapters report to the relay rather than to the caller's listener, so events can be
		// filtered and failures retried.
		PlatformEventRelay relay = new PlatformEventRelay(this);
		platformPool.initialize(context, relay, testing, rateModel, list);
		this.listener = listener;
		if (list == null || list.size() <= 0) {
			Log.w("com.obtabex.networks.AdManager", "you have not config any ad platform,"
					+ "so you will never see any ad");
		}

	}

	@Override
	public boolean isAppWallReady() {
		boolean ready = false;
		// False before initialization and before the first loadAppWall.
		if (this.isConfigInited()
				&& appWallPlatform != null) {
			logAction(appWallPlatform.toString(), "isAppWallReady");
			ready = appWallPlatform.isAppWallReady();
		}
		return ready;
	}

	/**
	 * 配置是否初始化了
	 * 
	 * @return
	 */
	public boolean isConfigInited() {
		return this.platformPool != null;
	}

	@Override
	public boolean isInterstitialReady() {
		boolean ready = false;
		if (this.isConfigInited()
				&& interstitialPlatform != null) {
			logAction(interstitialPlatform.toString(), "isInterstitialReady");
			ready = interstitialPlatform.isInterstitialReady();
		}
		return ready;
	}

	@Override
	public boolean isVideoReady() {
		boolean ready = false;
		if (this.isConfigInited()
				&& videoPlatform != null) {
			logAction(videoPlatform.toString(), "isVideoReady");
			ready = videoPlatform.isVideoReady();
		}
		return ready;
	}

	@Override
	public void loadAppWall() {
		this.loadAppWall(this.currentActivity);
	}

	/**
	 * 加载应用墙广告
	 * 
	 * @param context
	 */
	public void loadAppWall(Activity context) {
		// Records the request; the config callback clears the flag and loads once the pool exists.
		if (!this.isConfigInited()) {
			appWallLoadPending = true;
			return;
		}
		activities[2] = context;
		// A new request restores the full retry budget before an adapter is picked.
		this.retryCounts[2] = this.platformCount;
		// Each call moves the rotation on, so a retry after a failure gets the next platform in
		// round-robin mode; null means no configured platform supports app walls.
		appWallPlatform = (IAppWallPlatform) platformPool.nextAdapter(2, context);
		if (appWallPlatform != null) {
			logAction(appWallPlatform.toString(), "loadAppWall");
			appWallPlatform.loadAppWall();
		}
	}

	@Override
	public void loadInterstitial() {
		this.loadInterstitial(this.currentActivity);
	}

	/**
	 * 加载插页广告
	 * 
	 * @param context
	 */
	public void loadInterstitial(Activity context) {
		if (!this.isConfigInited()) {
			interstitialLoadPending = true;
			return;
		}
		activities[1] = context;

		this.retryCounts[1] = this.platformCount;
		interstitialPlatform = (IInterstitialPlatform) platformPool.nextAdapter(1, context);
		if (interstitialPlatform != null) {
			logAction(interstitialPlatform.toString(), "loadInterstitial");
			interstitialPlatform.loadInterstitial();
		}
	}

	@Override
	public void loadVideo() {
		this.loadVideo(this.currentActivity);
	}

	/**
	 * 加载视频广告
	 * 
	 * @param context
	 */
	public void loadVideo(Activity context) {
		if (!this.isConfigInited()) {
			videoLoadPending = true;
			return;
		}
		activities[3] = context;
		this.retryCounts[3] = this.platformCount;
		videoPlatform = (IVideoPlatform) platformPool.nextAdapter(3, context);
		if (videoPlatform != null) {
			logAction(videoPlatform.toString(), "loadVideo");
			videoPlatform.loadVideo();
		}
	}

	@Override
	public void removeBanner() {
		// Clearing enabled stops the config callback from replaying a banner that the caller has
		// removed.
		bannerConfig.enabled = false;
		if (!this.isConfigInited()
				|| bannerPlatform == null) {
			return;
		}
		logAction(bannerPlatform.toString(), "removeBanner");

		bannerPlatform.removeBanner();

	}

	@Override
	public void showAppWall() {
		if (!this.isConfigInited()
				|| appWallPlatform == null) {
			return;
		}
		logAction(appWallPlatform.toString(), "showAppWall");
		appWallPlatform.showAppWall();
	}

	@Override
	public void showBannerABS(int x, int y, int limitTime) {
		this.showBannerABS(x, y, limitTime, currentActivity);
	}

	/**
	 * 直接显示banner广告
	 * 
	 * @param x
	 * @param y
	 * @param limitTime
	 * @param context
	 */
	public void showBannerABS(int x, int y, int limitTime, Activity context) {
		// Tears down the current banner before bannerPlatform is replaced; otherwise the old
		// adapter's view would stay up with nothing holding it to remove it.
		this.removeBanner();
		// Recorded even before initialization, so the config callback or a retry can replay the
		// same mode, position and time limit.
		this.bannerConfig.configure(false, x, y, limitTime);
		if (!this.isConfigInited()) {
			return;
		}

		this.retryCounts[0] = this.platformCount;
		bannerPlatform = (IBannerPlatform) platformPool.nextAdapter(0, context);
		if (bannerPlatform == null) {
			return;
		}
		logAction(bannerPlatform.toString(), "showBannerABS");
		// The container must exist in this activity before the adapter receives it.
		this.ensureBannerContainer(context);
		((BannerPlatformAdapter) bannerPlatform).setContainerLayout(this.bannerContainer);
		bannerPlatform.showBannerABS(x, y, limitTime);
	}

	@Override
	public void showInterstitial() {
		if (!this.isConfigInited()
				|| interstitialPlatform == null) {
			return;
		}
		logAction(interstitialPlatform.toString(), "showInterstitial");
		interstitialPlatform.showInterstitial();
	}

	@Override
	public void showRelationBanner(int x, int y, int limitTime) {
		this.showRelationBanner(x, y, limitTime, currentActivity);

	}

	/**
	 * 显示相关的banner广告
	 * 
	 * @param x
	 * @param y
	 * @param limitTime
	 * @param context
	 */
	public void showRelationBanner(int x, int y, int limitTime, Activity context) {
		this.removeBanner();
		this.bannerConfig.configure(true, x, y, limitTime);
		if (!this.isConfigInited()) {
			return;
		}

		this.retryCounts[0] = this.platformCount;
		bannerPlatform = (IBannerPlatform) platformPool.nextAdapter(0, context);
		if (bannerPlatform == null) {
			return;
		}
		logAction(bannerPlatform.toString(), "showRelationBanner");
		this.ensureBannerContainer(context);
		((BannerPlatformAdapter) bannerPlatform).setContainerLayout(this.bannerContainer);
		bannerPlatform.showRelationBanner(x, y, limitTime);

	}

	@Override
	public void showVideo() {
		if (!this.isConfigInited()
				|| videoPlatform == null) {
			return;
		}

		logAction(videoPlatform.toString(), "showVideo");
		videoPlatform.showVideo();

	}

	/**
	 * Sets the version name that AdPlatformPool encodes into the adapter-jar download URL, so it
	 * must be called before initialization to affect that URL.
	 */
	public void wsetSDKVersionName(String name) {
		SdkInfo.versionName = name;

	}

	/**
	 * Sets the server root that prefixes the same download URL.
	 */
	public void wsetWebRoot(String name) {
		ServerConfig.setWebRoot(name);

	}
}
