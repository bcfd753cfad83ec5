/*
 * Sets up the app process: onCreate records the singleton, runs initSdks to set up the file
 * system, logging, the shared context and preferences, then configures the image loader and the
 * page tracker. The order matters, since initSdks decides through firstRun which disk cache
 * directory initImageLoader uses. It also keeps a list of activities that screens register and
 * unregister, so all can be finished at once, and exposes static values such as the SDK level,
 * install channel and device brand.
 */
package cn.garrevia.xiaoku.context;

import analytics.page.core.api.PageTracker;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import cn.common.lib.app.AppContext;
import cn.common.lib.file.PathUtils;
import cn.common.lib.log.Logger;
import cn.common.lib.prefs.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class MainApplication extends Application
{

	private static MainApplication instance;
	
	public static boolean logEnabled = false;
	/**
	 * Stays true when PathUtils.initFileSystem fails, which makes initImageLoader use the default
	 * cache directory.
	 */
	public static boolean firstRun = true;
	/**
	 * With true, initSdks turns on console logging only; with false it also writes log files at
	 * DEBUG level.
	 */
	private static boolean debugMode = true;
	/**
	 * Computed at class load through computeSdkVersion.
	 */
	public static final boolean isApi18Plus = computeApi18Plus();
	public static final int sdkVersion = computeSdkVersion();
	/**
	 * Filled by initSdks from the application's channel meta-data and Build.BRAND.
	 */
	public static String channelName = "";
	public static String brand="";

	private ArrayList activities;
	private String xiaomiAppId;
	private String xiaomiAppKey;

	/**
	 * True when external storage is mounted, read-write or read-only; any other state gives false.
	 */
	private boolean isExternalStorageAvailable()
	{
		String state;
		state = Environment.getExternalStorageState();
		Logger.info("MainApplication", "外部存储状态state=" + state);
		if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
			return true;
		return false;
	}

	public static void initImageLoader(Context context, boolean externalStorageAvailable)
	{
		int memoryCacheSize;
		ImageLoaderConfiguration config;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
		{
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			int memoryClass = am.getMemoryClass();
			memoryCacheSize = (memoryClass / 8) * 1024 * 1024;
		}
		File file;
		// firstRun is false only after initSdks has set up the app file system, so the app's own
		// image cache directory can be used; otherwise the platform's default cache directory is
		// taken.
		if (!firstRun)
		{
			file = StorageUtils.getOwnCacheDirectory(context, PathUtils.getDirectory(PathConstants.IMAGE_CACHE_DIR));
		} else
		{
			file = StorageUtils.getCacheDirectory(context);
		}
		// Three FIFO loader threads, a 2 MB LRU memory cache that keeps one size per image, and a
		// disk cache in the chosen directory with hash-code file names.
		config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.threadPriority(4)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSizePercentage(13)
				.diskCache(new UnlimitedDiskCache(file))
				.diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(context))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();
		ImageLoader.getInstance().init(config);
	}

	public static MainApplication getInstance()
	{
		return instance;
	}

	public void addActivity(Activity activity)
	{
		activities.add(activity);
	}

	public void removeActivity(Activity activity)
	{
		activities.remove(activity);
	}

	/**
	 * Calls finish on each registered activity in registration order; entries leave the list only
	 * through removeActivity.
	 */
	public void finishAllActivities()
	{
		Iterator iterator = activities.iterator();
		do
		{
			if (!iterator.hasNext())
				return;
			Activity activity = (Activity) iterator.next();
			activity.finish();
		} while (true);
	}

	public String getVersionName()
	{
		// Any failure to read package info yields the empty string.
		String versionName = "";
		try
		{
			versionName = getApplicationContext().getPackageManager().getPackageInfo(
					getApplicationContext().getPackageName(), 0).versionName;

		} catch (Exception exception)
		{
		}
		return versionName;
	}

	public void initSdks()
	{
		// A successful initFileSystem clears firstRun, and after that this step is skipped.
		if (firstRun)
			firstRun = !PathUtils.initFileSystem(new PathConstants("XiaokuMusic"));
		Logger.init("XiaokuMusic");
		if (debugMode)
		{
			Logger.setLogEnabled(true);
			Logger.setFileLogEnabled(false);
		} else
		{
			Logger.setLogEnabled(true);
			Logger.setFileLogEnabled(true);
			Logger.getInstance().setLevel(Log.DEBUG);
		}
		// AppContext.context, which OrderManager captures when it is built, is set here.
		AppContext.init(this);
		PrefsHelper.init(this);
		if (firstRun)
			Logger.info("MainApplication", "init file system failed");
		try
		{
			PackageManager packageManager = this.getPackageManager();
			android.content.pm.ApplicationInfo appInfo = packageManager.getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// Reads the install channel from the manifest meta-data; brand is set only if the
			// lookup succeeds.
			channelName = appInfo.metaData.getString("UMENG_CHANNEL");
			brand = Build.BRAND;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		boolean externalStorageAvailable = isExternalStorageAvailable();
		Logger.info("MainApplication", "外部存储状态 externalStorageAvailable=" + externalStorageAvailable);
		// instance is set before initSdks so getInstance already works during SDK setup.
		instance = this;
		// initSdks must precede initImageLoader, which reads the firstRun value it updates.
		initSdks();
		initImageLoader(getApplicationContext(), externalStorageAvailable);
		PageTracker.init(getApplicationContext(), xiaomiAppId, xiaomiAppKey, "xiaomi");
		PageTracker.setUploadPolicy(3, 0L);
		PageTracker.enableLog();
		PageTracker.enableExceptionCatcher(true);
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		Logger.warn("MainApplication", "onLowMemory");
		// Only logs and requests a garbage collection; no cache is cleared here.
		System.gc();
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
		Logger.debug("MainApplication", "onTerminate");
	}

	private static boolean computeApi18Plus()
	{
		// True from level 18, JELLY_BEAN_MR2, upward: for example 19 gives true and 17 gives
		// false.
		return computeSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR2;
	}

	/**
	 * Returns Build.VERSION.SDK_INT, with 15 as the value in the catch branch.
	 */
	private static int computeSdkVersion()
	{
		int intBuildVersion;
		intBuildVersion = 15;
		try
		{
			intBuildVersion = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
		} catch (NumberFormatException e)
		{
			intBuildVersion = 15;
		}
		return intBuildVersion;
	}

	{
		// Instance initializer runs before the constructor, so activities exists before any
		// addActivity call; the id and key set here are what onCreate passes to PageTracker.init.
		activities = new ArrayList();
		xiaomiAppId = "YOUR_XIAOMI_APP_ID";
		xiaomiAppKey = "YOUR_XIAOMI_APP_KEY";
	}

}
