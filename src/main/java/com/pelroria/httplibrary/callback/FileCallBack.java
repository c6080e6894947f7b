package com.pelroria.httplibrary.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Callback that saves the response body to destDir/destFileName, reporting progress from 0 to 1,
 * and answers the saved file.
 */
public abstract class FileCallBack extends Callback<File> {
    private final String destDir;
    private final String destFileName;

    public FileCallBack(String destDir, String destFileName) {
        this.destDir = destDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id, String url) throws Exception {
        ResponseBody body = response.body();
        long total = body.contentLength();
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long sum = 0;
            int lastPercent = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                if (total > 0) {
                    // Reported once per whole percent, not per chunk.
                    int percent = (int) (sum * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        sendProgress(sum * 1.0f / total, total, id, url);
                    }
                }
            }
            out.flush();
            if (total <= 0) {
                sendProgress(1f, sum, id, url);
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
