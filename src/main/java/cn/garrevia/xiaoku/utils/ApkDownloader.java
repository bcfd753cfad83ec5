/*
 * Downloads an update package for one version and hands it to the system installer, reusing a
 * package already on disk. startDownload either installs the existing APK or shows a progress
 * dialog and starts a DownloadThread, which writes into cacheFile and reports through postMessage
 * to a DownloadHandler on the main looper. The handler reads this object's dialog, byte counts,
 * files, paths and version, so startDownload sets them before the thread starts.
 */
package cn.garrevia.xiaoku.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import cn.common.lib.prefs.PrefsHelper;
import cn.common.lib.app.AppContext;
import cn.common.lib.file.PathUtils;
import cn.garrevia.xiaoku.context.PathConstants;

public class ApkDownloader {
    String cacheDir = PathUtils.getDirectory(PathConstants.CACHE_DIR);

    String cachePath;
    String apkPath;

    String url;
    String version;

    String lastApkPath;

    private Context context;

    ProgressDialog progressDialog;

    int totalBytes;
    int downloadedBytes;

    File cacheFile;
    File apkFile;

    public ApkDownloader(Context context, String url, String version) {
        this.context = context;
        this.url = url;
        this.version = version;

        // Downloads go to the .cache name and are renamed to the .apk name only on success, so an
        // existing .apk means a finished download.
        cachePath = cacheDir + "/GarreVia_" + this.version + ".cache";
        apkPath = cacheDir + "/GarreVia_" + this.version + ".apk";

        String lastVersion = PrefsHelper.getString("LAST_DOWNLOAD_VERSION", "");

        // The package from the previous successful download, which the handler deletes after a
        // newer one succeeds.
        lastApkPath = cacheDir + "/GarreVia_" + lastVersion + ".apk";
    }

    public void startDownload() {
        if (cacheDir == null) {
            Toast.makeText(AppContext.context, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }

        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdir();
        }

        apkFile = new File(apkPath);
        if (apkFile.exists()) {
            installApk(apkPath);
            return;
        }

        cacheFile = new File(cachePath);
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在下载中，请稍后...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setProgress(0);
        progressDialog.incrementProgressBy(1);
        progressDialog.show();
        Log.e("downloadPath", cacheDir);
        new DownloadThread(this).start();
    }

    /**
     * Bound to the main looper, so dialog updates and the install run on the UI thread while the
     * download runs on its own thread.
     */
    private final Handler handler = new DownloadHandler(this, Looper.getMainLooper());

    /**
     * The value of what picks the handler branch: -1 failure, 0 started, 1 progress, 2 done.
     */
    void postMessage(int what) {
        Message msg = new Message();
        msg.what = what;

        handler.sendMessage(msg);
    }

    void installApk(String path) {
        File file = new File(path);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
