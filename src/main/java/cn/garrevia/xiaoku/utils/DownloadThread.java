/*
 * Fetches the owner's URL on a background thread and copies the response body into the owner's
 * cacheFile in 1 KB chunks. It updates the owner's byte counters and posts 0 when copying starts,
 * 1 after every chunk, then 2 on success or -1 on any exception.
 */
package cn.garrevia.xiaoku.utils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {
    final ApkDownloader owner;

    public DownloadThread(ApkDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            URL downloadUrl = new URL(owner.url);

            HttpURLConnection urlConn = (HttpURLConnection) downloadUrl.openConnection();
            // 从服务器获取输入流
            InputStream inputStream = urlConn.getInputStream();
            // 从响应头部获取数据的大小
            owner.totalBytes = urlConn.getContentLength();
            // 创建缓存文件输出流
            FileOutputStream outputStream = new FileOutputStream(owner.cacheFile);
            byte[] buf = new byte[1024];
            int readBytes;

            owner.downloadedBytes = 0;
            owner.postMessage(0);

            // 循环读取数据
            while (true) {
                readBytes = inputStream.read(buf);
                if (readBytes == -1) {
                    break;
                }
                outputStream.write(buf, 0, readBytes);
                owner.downloadedBytes += readBytes;
                owner.postMessage(1);
            }
            inputStream.close();
            outputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            owner.postMessage(-1);
            // Returning here keeps code 2 from following a failure.
            return;
        }
        owner.postMessage(2);
    }
}
