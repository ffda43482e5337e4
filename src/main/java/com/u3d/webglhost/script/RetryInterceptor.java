/*
 * An OkHttp interceptor that loops over chain.proceed and makes at most maxRetries + 1 tries in
 * all.
 */
package com.u3d.webglhost.script;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tries a request again, up to maxRetries more times, after an I/O error or a server error (5xx),
 * waiting retryDelayMillis between tries (none when null).
 */
public class RetryInterceptor implements Interceptor {
    private final int maxRetries;
    private final Long retryDelayMillis;

    public RetryInterceptor(int maxRetries, @Nullable Long retryDelayMillis) {
        // A negative count becomes 0, which means one try and no retries.
        this.maxRetries = Math.max(0, maxRetries);
        this.retryDelayMillis = retryDelayMillis;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        for (int attempt = 0; ; attempt++) {
            try {
                Response response = chain.proceed(request);
                // With maxRetries 2, a 503 on tries 0 and 1 is retried, and the third response is
                // returned whatever its code; any code below 500 returns at once.
                if (response.code() < 500 || attempt >= maxRetries) {
                    return response;
                }
                // The rejected response is closed before the next try so that its connection is
                // released.
                response.close();
            } catch (IOException e) {
                if (attempt >= maxRetries) {
                    // The last I/O error reaches the caller unchanged.
                    throw e;
                }
            }
            if (retryDelayMillis != null && retryDelayMillis > 0) {
                try {
                    Thread.sleep(retryDelayMillis);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and turns the wait into an IOException, the only
                    // checked exception intercept may throw.
                    Thread.currentThread().interrupt();
                    throw new IOException("Interrupted while waiting to retry", e);
                }
            }
        }
    }
}
