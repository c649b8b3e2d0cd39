/*
 * Wraps an OkHttp response body so that each read from its source is counted and passed to the
 * listener, together with the address the body was built for. The content type and length come
 * from the wrapped body.
 */
package com.caltevex.sysj.glide4loader.support;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * A response body that reports how much of it has been read: every read tells the listener the
 * bytes so far, the total (-1 when unknown) and whether the end is reached.
 */
public class ProgressResponseBody extends ResponseBody {
    private final String imageUrl;
    private final ResponseBody responseBody;
    private final OnProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(String url, ResponseBody responseBody, OnProgressListener progressListener) {
        this.imageUrl = url;
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so later calls return the same source and its running count is
        // never restarted.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream (-1) adds nothing and is reported once as done, with the total
                // unchanged. For example, reads of 8192 and then 4000 bytes report 8192 and then
                // 12192.
                totalBytesRead += bytesRead == -1 ? 0 : bytesRead;
                if (progressListener != null) {
                    progressListener.onProgress(imageUrl, totalBytesRead, contentLength(), bytesRead == -1, null);
                }
                return bytesRead;
            }
        };
    }
}
