/*
 * Holds a list of platform configs for each ad type and hands out adapters from those lists.
 * initialize downloads adapter jars, probes each configured class through its static
 * isSDKAvailable check and the platform interfaces it implements, adds the config and its weight
 * to each supported type, then sorts every list. nextAdapter advances a per-type index, either
 * round-robin or weighted random depending on rateModel, and returns the adapter cached on the
 * chosen config, creating it by reflection on first use.
 */
package com.obtabex.networks;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.obtabex.networks.core.IAdEventListener;
import com.obtabex.networks.core.IAppWallPlatform;
import com.obtabex.networks.core.IBannerPlatform;
import com.obtabex.networks.core.IInterstitialPlatform;
import com.obtabex.networks.core.IVideoPlatform;
import com.obtabex.networks.core.PlatformAdapter;
import com.obtabex.plugin.loader.JarLibrary;
import com.obtabex.sdk.core.SdkInfo;
import com.obtabex.sdk.core.ServerConfig;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

class AdPlatformPool {

	/**
	 * Reads the Google Play services version from the app's manifest meta-data; returns 0 when
	 * there is no meta-data bundle or the package lookup fails.
	 */
	private static int getGmsVersion(Activity context) {
		try {
			Bundle bundles = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (bundles != null) {
				return bundles.getInt("com.google.android.gms.version");
			}

		} catch (PackageManager.NameNotFoundException e) {

		}
		return 0;
	}
	/**
	 * 包名
	 */
	private static String adapterPackage = "com.obtabex.networks.adapters.";

	/**
	 * 测试模式
	 */
	public boolean testing = false;
	/**
	 * 分发模式，0为轮询，其他为按权重随机
	 */
	private int rateModel = 0;

	/**
	 * 各广告类型的平台配置列表
	 */
	private ArrayList bannerPlatforms = new ArrayList();
	private ArrayList appWallPlatforms = new ArrayList();
	private ArrayList interstitialPlatforms = new ArrayList();
	private ArrayList videoPlatforms = new ArrayList();

	/**
	 * 各列表的权重总计
	 */
	private int bannerWeightSum = 0;
	private int videoWeightSum = 0;
	private int appWallWeightSum = 0;
	private int interstitialWeightSum = 0;
	/**
	 * 当前选中的索引
	 */
	private int videoIndex = -1;
	/**
	 * A value of -1 means nothing has been chosen yet, so the first round-robin step lands on 0.
	 */
	private int appWallIndex = -1;
	private int interstitialIndex = -1;
	private int bannerIndex = -1;
	private IAdEventListener listener;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static ArrayList supportedTypes(Class clz) {
		ArrayList types = new ArrayList();
		try {
			clz.asSubclass(IBannerPlatform.class);
			types.add(0);
		} catch (ClassCastException e) {

		}
		try {
			clz.asSubclass(IInterstitialPlatform.class);
			types.add(1);
		} catch (ClassCastException e) {

		}
		try {
			clz.asSubclass(IVideoPlatform.class);
			types.add(3);
		} catch (ClassCastException e) {

		}
		try {
			clz.asSubclass(IAppWallPlatform.class);
			types.add(2);
		} catch (ClassCastException e) {

		}
		return types;
	}

	/**
	 * The adapter is cached on the PlatformConfig, so one instance serves every ad type the config
	 * is listed under. If the class cannot be loaded or instantiated, null stays cached and the
	 * next call tries again.
	 */
	private PlatformAdapter getOrCreateAdapter(PlatformConfig plat, Activity context) {
		PlatformAdapter adapter = null;
		if (plat.adapter == null) {

			try {

				Class<?> cls = Class.forName(AdPlatformPool.adapterPackage + plat.className);
				adapter = (PlatformAdapter) cls.newInstance();
				adapter.isTesting = this.testing;
				adapter.initPlatform(context, plat.key1, plat.key2, plat.param);
				adapter.setListener(this.listener);

			} catch (Exception e) {

				e.printStackTrace();
			}
			plat.adapter = adapter;
		}
		if (plat.adapter != null) {
			// Refreshed on every call, so a shared adapter works with the activity of the latest
			// request.
			plat.adapter.setContext(context);
		}
		return plat.adapter;
	}

	/**
	 * With round-robin, a list of three steps the index through -1, 0, 1, 2, 0; other rate models
	 * draw a new weighted index on each call.
	 */
	private void advanceIndex(int type) {

		if (type == 2) {
			if (this.rateModel == 0) {
				if (this.appWallIndex < 0) {
					this.appWallIndex = 0;
				} else if (this.appWallPlatforms.size() > 0) {
					this.appWallIndex = (this.appWallIndex + 1) % this.appWallPlatforms.size();
				}
			} else {
				this.appWallIndex = randomIndex(this.appWallPlatforms, this.appWallWeightSum);
			}
		} else if (type == 0) {
			if (this.rateModel == 0) {
				if (this.bannerIndex < 0) {
					this.bannerIndex = 0;
				} else if (this.bannerPlatforms.size() > 0) {
					this.bannerIndex = (this.bannerIndex + 1) % this.bannerPlatforms.size();
				}
			} else {
				this.bannerIndex = randomIndex(this.bannerPlatforms, this.bannerWeightSum);
			}
		} else if (type == 1) {
			if (this.rateModel == 0) {
				if (this.interstitialIndex < 0) {
					this.interstitialIndex = 0;
				} else if (this.interstitialPlatforms.size() > 0) {
					this.interstitialIndex = (this.interstitialIndex + 1) % this.interstitialPlatforms.size();
				}
			} else {
				this.interstitialIndex = randomIndex(this.interstitialPlatforms, this.interstitialWeightSum);
			}
		} else if (type == 3) {
			if (this.rateModel == 0) {
				if (this.videoIndex < 0) {
					this.videoIndex = 0;
				} else if (this.videoPlatforms.size() > 0) {
					this.videoIndex = (this.videoIndex + 1) % this.videoPlatforms.size();
				}
			} else {
				this.videoIndex = randomIndex(this.videoPlatforms, this.videoWeightSum);
			}
		}
	}

	/**
	 * Builds one jar entry per config, named className plus .jar, and skips the built-in
	 * ObtabexAdapter.
	 */
	private void loadAdapterJars(ArrayList list, Activity context) {
		ArrayList<JarLibrary> libs = new ArrayList<JarLibrary>();
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			PlatformConfig pc = (PlatformConfig) iter.next();
			if ("ObtabexAdapter".equals(pc.className)) {
				continue;
			}
			JarLibrary lib = new JarLibrary(pc.className + ".jar");
			libs.add(lib);
		}
		if (libs.size() > 0) { // 加载jar包
			int googlePlayServiceVersion = getGmsVersion(context);

			try {

				// The URL carries the Play services version and the URL-encoded SDK version name;
				// UTF-8 is always supported, so the catch cannot fire in practice.
				JarLibrary.load(context, libs, "com_obtabex_sdks",
						ServerConfig.getWebRoot() + "obtabex/sdks/load.php?gps=" + googlePlayServiceVersion + "&os=and&v="
								+ URLEncoder.encode(SdkInfo.versionName, "UTF-8") + "&file=");

			} catch (UnsupportedEncodingException e) {
			}
		}
		libs = null;

	}

	/**
	 * Advances first and then reads, so every call, retries included, moves on; returns null when
	 * no configured platform supports the type.
	 */
	public final PlatformAdapter nextAdapter(int type, Activity activity) {
		this.advanceIndex(type);
		PlatformConfig config = null;
		if (type == 2) {
			if (appWallPlatforms.size() <= 0) {
				return null;
			}
			config = (PlatformConfig) appWallPlatforms.get(this.appWallIndex);
		} else if (type == 0) {
			if (bannerPlatforms.size() <= 0) {
				return null;
			}
			config = (PlatformConfig) bannerPlatforms.get(this.bannerIndex);
		} else if (type == 1) {
			if (interstitialPlatforms.size() <= 0) {
				return null;
			}
			config = (PlatformConfig) interstitialPlatforms.get(this.interstitialIndex);
		} else if (type == 3) {
			if (videoPlatforms.size() <= 0) {
				return null;
			}
			config = (PlatformConfig) videoPlatforms.get(this.videoIndex);
		}
		if (this.testing) {
			Log.d(AdPlatformPool.class.getName(), "obtain  Adapter " + config.className + " for type " + type);
		}
		return this.getOrCreateAdapter(config, activity);
	}

	/**
	 * List entries must be PlatformConfig; a null list leaves every type list empty, so
	 * nextAdapter then always returns null.
	 */
	public final void initialize(Activity context, IAdEventListener listener, boolean testing, int rateModel,
			ArrayList list) {
		this.rateModel = rateModel;
		this.testing = testing;
		this.listener = listener;

		if (list == null) {
			return;
		}
		// Jar loading runs before the probe loop; a class still missing afterwards is logged and
		// skipped by probeAdapterTypes.
		this.loadAdapterJars(list, context);

		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			PlatformConfig pc = (PlatformConfig) iter.next();
			int[] types = probeAdapterTypes(pc.className);
			if (types != null)
				for (int i = 0; i < types.length; i++) {
					int type = types[i];
					if (type == 2) {
						this.appWallPlatforms.add(pc);
						// Weight sums feed randomIndex; a platform listed under several types adds
						// its weight to each of their sums.
						this.appWallWeightSum += pc.weight;
					}
					if (type == 0) {
						this.bannerPlatforms.add(pc);
						this.bannerWeightSum += pc.weight;
					}
					if (type == 1) {
						this.interstitialPlatforms.add(pc);
						this.interstitialWeightSum += pc.weight;
					}
					if (type == 3) {
						this.videoPlatforms.add(pc);
						this.videoWeightSum += pc.weight;
					}
				}
		}
		Collections.sort(this.bannerPlatforms, new PriorityComparator(this));
		Collections.sort(this.interstitialPlatforms, new PriorityComparator(this));
		Collections.sort(this.videoPlatforms, new PriorityComparator(this));
		Collections.sort(this.appWallPlatforms, new PriorityComparator(this));

	}

	@SuppressWarnings("rawtypes")
	private static int[] probeAdapterTypes(String className) {
		ArrayList types = null;
		try {

			Class cl = Class.forName(adapterPackage + className, false, AdPlatformPool.class.getClassLoader());
			try {
				Method m = cl.getMethod("isSDKAvailable");

				boolean sdkIsAvailable = (Boolean) m.invoke(cl);
				if (sdkIsAvailable) {
					types = supportedTypes(cl);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

		} catch (ClassNotFoundException e) {
			Log.d(AdPlatformPool.class.getName(), e.getMessage() + " is not found");
		}
		if (types == null) {
			Log.d(AdPlatformPool.class.getName(), className + " is not supported and is ignored");
			return null;
		} else {
			int[] typesArray = new int[types.size()];
			for (int i = 0; i < typesArray.length; i++) {
				typesArray[i] = (Integer) types.get(i);
			}
			return typesArray;
		}
	}

	/**
	 * Picks index i with probability weight/max, walking from the last entry. For weights 5, 3, 2
	 * and max 10, r = 1.5 gives index 2, r = 4 gives index 1 and r = 9 gives index 0. With all
	 * weights zero or an empty list it returns 0.
	 */
	private static int randomIndex(ArrayList list, int max) {
		float r = (float) (Math.random() * max);
		int sum = 0;
		for (int i = list.size() - 1; i >= 0; i--) {
			PlatformConfig pc = (PlatformConfig) list.get(i);
			sum += pc.weight;
			if (r < sum) {
				return i;
			}

		}
		return 0;
	}

}
