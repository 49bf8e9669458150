/*
 * Downloads plugin jars into a private app directory and adds each saved jar to the activity's
 * class loader. load runs every download on one background thread and joins it, so the caller
 * blocks until all downloads have finished or failed. Only then does it register whichever jar
 * files exist.
 */
package com.obtabex.plugin.loader;

import android.app.Activity;
import android.content.Context;

import com.obtabex.sdk.log.Logger;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * 广告平台插件jar：保存在应用的私有目录中，加入应用的ClassLoader
 */
public class JarLibrary {
	private static final String TAG = "com.obtabex.plugin.loader";
	private final String fileName;

	public JarLibrary(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * 下载目录dirName中还没有的jar（urlPrefix + fileName），再加载所有已保存的jar。
	 * 调用者随后就要用到这些类，所以等待下载结束；网络请求不在UI线程。
	 */
	public static void load(Activity context, final List<JarLibrary> libs, String dirName, final String urlPrefix) {
		final File dir = context.getDir(dirName, Context.MODE_PRIVATE);
		Thread download = new Thread(new Runnable() {
			@Override
			public void run() {
				for (JarLibrary lib : libs) {
					lib.download(dir, urlPrefix);
				}
			}
		});
		download.start();
		try {
			// If interrupted, the interrupt flag is restored and loading goes on with the jars
			// already on disk.
			download.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		ClassLoader loader = context.getClassLoader();
		for (JarLibrary lib : libs) {
			File jar = new File(dir, lib.fileName);
			// A failed download leaves no jar, so that library is simply not loaded.
			if (!jar.exists()) {
				continue;
			}
			try {
				// the app's dex class loader takes the jar in, so Class.forName finds its adapters
				loader.getClass().getMethod("addDexPath", String.class).invoke(loader, jar.getPath());
			} catch (Exception e) {
				Logger.e(TAG, "load " + jar + " failed", e);
			}
		}
	}

	private void download(File dir, String urlPrefix) {
		File jar = new File(dir, fileName);
		if (jar.exists()) {
			return;
		}
		// Copying into a .part file first means the jar name exists only after a full copy, so a
		// broken download is fetched again next time instead of being skipped by the exists check.
		File part = new File(dir, fileName + ".part");
		try {
			InputStream in = new URL(urlPrefix + fileName).openStream();
			try {
				Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				in.close();
			}
			part.renameTo(jar);
		} catch (Exception e) {
			Logger.e(TAG, "download " + fileName + " failed", e);
			part.delete();
		}
	}
}
