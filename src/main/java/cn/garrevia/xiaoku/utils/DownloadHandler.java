/*
 * Runs on the main thread and turns the download thread's status codes into progress-dialog
 * updates. On success it renames the cached download to the APK name, removes the previous
 * version's package, records this version and starts installation, acting only through fields of
 * its owning ApkDownloader.
 */
package cn.garrevia.xiaoku.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;

import cn.common.lib.prefs.PrefsHelper;

class DownloadHandler extends Handler {
    final ApkDownloader owner;

    DownloadHandler(ApkDownloader owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if(!Thread.currentThread().isInterrupted()) {
            Log.i("msg what", String.valueOf(msg.what));
            switch (msg.what) {
                case -1:
                    // Messages from postMessage carry no bundle, so the default text is what
                    // shows.
                    String error = msg.getData().getString("error", "下载失败");

                    owner.progressDialog.setMessage(error);
                    // the failed download leaves the dialog to the back key
                    owner.progressDialog.setCancelable(true);

                    // 删除临时文件
                    if (owner.cacheFile.exists()) {
                        owner.cacheFile.delete();
                    }
                    break;
                case 0:
                    owner.progressDialog.setMax(100);
                    break;
                case 1:
                    // e.g. 512000 of 2048000 bytes gives 51200000 / 2048000 = 25, which fits the
                    // max of 100 set on code 0.
                    int percent = owner.downloadedBytes * 100 / owner.totalBytes;
                    owner.progressDialog.setProgress(percent);
                    break;
                case 2:
                    owner.progressDialog.setMessage("文件下载完成");
                    owner.progressDialog.cancel();
                    // The rename has to come first because installApk below opens apkPath.
                    owner.cacheFile.renameTo(owner.apkFile);
                    File f = new File(owner.lastApkPath);
                    if (f.exists() && !owner.lastApkPath.equals(owner.apkPath)) {
                        f.delete();
                    }
                    // Saved after the old package is deleted, so the next ApkDownloader treats
                    // this version's APK as the one to clean up.
                    PrefsHelper.putString("LAST_DOWNLOAD_VERSION", owner.version).commit();
                    // 安装应用
                    owner.installApk(owner.apkPath);
                    break;
            }
        }

        super.handleMessage(msg);
    }
}
