/*
 * Streams an HTTP response into update.apk at the root of external storage and advances a
 * ProgressDialog by the byte count as data arrives. The call blocks until the download ends, so it
 * belongs on a worker thread.
 */
package com.mibelor.rujingyou.app.framework.util;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包（在子线程中调用）。
 */
public class DownLoadManager {

    /**
     * 下载到外部存储的 update.apk，同时更新进度框。
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        // Fails with IOException when external storage is not mounted, before any connection is
        // opened.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            throw new IOException("external storage not mounted");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200 aborts with an IOException naming the code, and the
            // finally block still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // The dialog's maximum is the Content-Length in bytes, which is -1 when the server
            // sends none.
            pd.setMax(conn.getContentLength());
            File file = new File(Environment.getExternalStorageDirectory(), "update.apk");
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            int total = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                total += len;
                pd.setProgress(total);
            }
            out.close();
            in.close();
            return file;
        } finally {
            conn.disconnect();
        }
    }
}
