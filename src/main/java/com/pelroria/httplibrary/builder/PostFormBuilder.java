/*
 * Assembles the POST body from the params and file parts collected earlier, at buildRequest time,
 * so files and params may be added in any order. When the body is multipart and there is a
 * callback, CountingRequestBody wraps the body and also the sink okhttp writes into. It counts
 * bytes as they pass through and calls callback.sendProgress with the fraction done.
 */
package com.pelroria.httplibrary.builder;

import com.pelroria.httplibrary.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * POST builder: a form of the params, or a multipart body (params as form-data parts plus the
 * files) when files are added or multipart is asked for. Multipart uploads report progress.
 */
public class PostFormBuilder extends OkHttpRequestBuilder {
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");
    private final boolean multipart;
    /**
     * Each entry is one part, so calling files twice with the same key adds parts rather than
     * replacing them.
     */
    private final List<FilePart> files = new ArrayList<FilePart>();

    public PostFormBuilder() {
        this(false);
    }

    public PostFormBuilder(boolean multipart) {
        this.multipart = multipart;
    }

    /**
     * Adds every file of fileMap under the form key; the map key is the file name.
     */
    public PostFormBuilder files(String key, Map<String, File> fileMap) {
        if (fileMap != null) {
            for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                files.add(new FilePart(key, entry.getKey(), entry.getValue()));
            }
        }
        return this;
    }

    @Override
    public Request buildRequest(Callback<?> callback) {
        // A plain form is used only when multipart was not asked for and no file was added; adding
        // a file to a post() builder still switches it to multipart.
        if (!multipart && files.isEmpty()) {
            return newRequestBuilder(url).post(formBody()).build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
        }
        for (FilePart part : files) {
            // Every file is sent as application/octet-stream under its form key, with the map key
            // as the part's file name.
            builder.addFormDataPart(part.key, part.fileName, RequestBody.create(FILE_TYPE, part.file));
        }
        RequestBody body = builder.build();
        // Progress wrapping needs a callback, so without one the multipart body is sent unwrapped.
        if (callback != null) {
            body = new CountingRequestBody(body, callback, id, url);
        }
        return newRequestBuilder(url).post(body).build();
    }

    private static class FilePart {
        final String key;
        final String fileName;
        final File file;

        FilePart(String key, String fileName, File file) {
            this.key = key;
            this.fileName = fileName;
            this.file = file;
        }
    }

    /**
     * Wraps a body and reports the bytes written, once per whole percent.
     */
    private static class CountingRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final Callback<?> callback;
        private final int id;
        private final String url;

        CountingRequestBody(RequestBody delegate, Callback<?> callback, int id, String url) {
            this.delegate = delegate;
            this.callback = callback;
            this.id = id;
            this.url = url;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // When the length is unknown (-1) or 0, the total > 0 guard below suppresses every
            // progress report.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (total > 0) {
                        // Example: with 1,000,000 bytes in total and 12,345 written, percent is 1
                        // and the fraction passed is 0.012345. A report fires only when this
                        // integer changes, so one write pass makes at most 101 calls.
                        int percent = (int) (written * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            callback.sendProgress(written * 1.0f / total, total, id, url);
                        }
                    }
                }
            });
            // The delegate writes into the counting buffer, which forwards to the real sink. The
            // flush pushes bytes still held in that buffer through the counter; without it the
            // tail of the body would never reach the sink.
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
