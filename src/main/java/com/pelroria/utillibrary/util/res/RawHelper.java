/*
 * Loads a raw resource into a String by copying its stream into memory and decoding it as UTF-8,
 * and returns null on any failure.
 */
package com.pelroria.utillibrary.util.res;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads raw resources as text.
 */
public class RawHelper {
    private final Context mContext;

    protected RawHelper(Context context) {
        mContext = context;
    }

    public static RawHelper newInstance(Context context) {
        return new RawHelper(context);
    }

    /**
     * The whole UTF-8 text of the raw resource, or null when it cannot be read.
     */
    public String readText(int rawRes) {
        InputStream in = null;
        try {
            in = mContext.getResources().openRawResource(rawRes);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads until read returns -1 at end of stream; each pass copies only the len bytes
            // actually filled, not the whole buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Any exception, including an unknown resource id, becomes null.
            return null;
        } finally {
            // The stream is closed on both paths, and a close error is ignored so it cannot
            // replace the result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
