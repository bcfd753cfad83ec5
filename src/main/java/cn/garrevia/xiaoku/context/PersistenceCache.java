/*
 * Keeps one CacheData in memory, loaded lazily by getCache from a serialized file in the data
 * directory and written back by saveCache. loadCache falls back to a fresh CacheData when the file
 * is missing or cannot be read or deserialized. saveCache writes nothing if the cache was never
 * loaded, and errors on either side are only logged.
 */
package cn.garrevia.xiaoku.context;

import cn.common.lib.file.PathUtils;
import cn.a.a.util.ObjectStore;
import cn.common.lib.log.Logger;

import java.io.File;
import java.io.IOException;

public class PersistenceCache {
	private static String path = PathUtils.getFilePath(PathConstants.DATA_DIR, "persistence.cfg");
	private static CacheData cache = null;

	public static CacheData getCache() {
		if (cache == null) {
			cache = loadCache();
		}
		return cache;
	}

	public static void saveCache() {
		try {
			if (cache != null) {
				ObjectStore.save(path, cache);
			}
		} catch (IOException e) {
			Logger.error(e);
		}
	}

	public static CacheData loadCache() {
		File file = new File(path);
		try {
			if (file.exists()) {
				return (CacheData) ObjectStore.load(path);
			}
		} catch (IOException e) {
			Logger.error(e);
		} catch (ClassNotFoundException e) {

			Logger.error(e);
		}
		return new CacheData();
	}

}
