package com.sky.sps.network.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Retries only calls that throw IOException; an HTTP error response returns at once. retryCount
 * is counted per call, so failures from one request do not use up retries for another.
 */
public class SpsRetryInterceptor implements Interceptor {

    private final int maxRetries;

    public SpsRetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (IOException e) {
            int retryCount = 0;
            boolean retried = false;
            Response res = null;
            while (true) {
                // retries exhausted: rethrow the last failure
                if (retryCount >= maxRetries) {
                    retried = false;
                    break;
                }
                retried = true;
                try {
                    res = chain.proceed(chain.request());
                } catch (IOException ex) {
                    // Keep the newest failure so the rethrow reports it.
                    e = ex;
                    retryCount++;
                    continue;
                }

                break;
            }

            if (!retried) {
                throw e;
            }

            return res;
        }
    }

}
