// Stand-in for the app's utility library (not served by any registry): strings kept one file per key
// in the app's cache folder; the file's modification time is the save time.
package cn.common.lib.cache;

import cn.common.lib.app.AppContext;
import cn.common.lib.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;

public class CacheStore {
    private static File file(String key) {
        File dir = new File(AppContext.context.getCacheDir(), "cache_store");
        dir.mkdirs();
        try {
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isCacheValid(String key, long maxAgeMillis) {
        File f = file(key);
        return f.exists() && System.currentTimeMillis() - f.lastModified() < maxAgeMillis;
    }

    /** Returns null when the entry is missing or older than maxAgeMillis. */
    public static String loadString(String key, long maxAgeMillis) throws IOException {
        if (!isCacheValid(key, maxAgeMillis)) return null;
        return new String(Files.readAllBytes(file(key).toPath()), "UTF-8");
    }

    public static void saveString(String key, String value) {
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.error("CacheStore", e);
        }
    }
}
