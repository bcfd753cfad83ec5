package cn.garrevia.xiaoku.context;

import cn.common.lib.file.PathLayout;

/**
 * The app's directory layout; the constants are directory keys for PathUtils.
 */
public class PathConstants extends PathLayout {
	public static final String DATA_DIR = "data", IMAGE_CACHE_DIR = "image", CACHE_DIR = "cache";

	/**
	 * The root directory name goes straight to PathLayout; nothing here checks it.
	 */
	public PathConstants(String rootDirName) {
		super(rootDirName);
	}
}
