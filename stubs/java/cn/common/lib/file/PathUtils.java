// Stand-in for the app's utility library (not served by any registry): the app's folders on external storage
// (root = external storage / layout.rootDirName, one sub-folder per key, made on first use); without
// external storage the folders go to the app's own files folder once AppContext is set.
package cn.common.lib.file;

import android.os.Environment;

import cn.common.lib.app.AppContext;

import java.io.File;

public class PathUtils {
    private static PathLayout layout;

    /** Returns false when external storage is not mounted or the root cannot be made. */
    public static boolean initFileSystem(PathLayout pathLayout) {
        layout = pathLayout;
        return root() != null;
    }

    // Null until initFileSystem has been called, and while neither external storage nor AppContext is there.
    private static File root() {
        if (layout == null) return null;
        File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory()
                : AppContext.context == null ? null : AppContext.context.getFilesDir();
        if (base == null) return null;
        File root = new File(base, layout.rootDirName);
        return root.isDirectory() || root.mkdirs() ? root : null;
    }

    public static String getDirectory(String dirKey) {
        File root = root();
        if (root == null) return null;
        File dir = new File(root, dirKey);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getFilePath(String dirKey, String fileName) {
        String dir = getDirectory(dirKey);
        return dir == null ? null : dir + "/" + fileName;
    }
}
