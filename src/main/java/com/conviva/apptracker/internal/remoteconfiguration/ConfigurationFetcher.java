/*
 * Fetches a remote configuration JSON document over OkHttp and hands the result to a consumer as a
 * FetchedConfigurationBundle, or null when nothing new was applied. A fetch cycle starts in
 * remoteConfigFetchExecutor, which sets the static isFetchingActive flag; performRequest counts
 * the attempt and enqueues a call with this object as the OkHttp callback. onResponse and
 * onFailure move their work onto a single-thread executor: a success parses the body, a 304 yields
 * null, and other outcomes go to retryRemoteConfigFetch, which reschedules performRequest until
 * three attempts are used. reset ends a cycle by clearing the flag, the timer and the attempt
 * count, so late callbacks and timers become no-ops; cleanup also tears down the client and drops
 * the singleton.
 */
package com.conviva.apptracker.internal.remoteconfiguration;

import android.net.TrafficStats;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.conviva.apptracker.configuration.RemoteConfiguration;
import com.conviva.apptracker.internal.emitter.Executor;
import com.conviva.apptracker.internal.tracker.Logger;
import com.conviva.apptracker.internal.utils.ConvivaTimerManager;
import com.conviva.apptracker.internal.utils.ConvivaTimerTask;
import com.conviva.apptracker.network.OkHttpNetworkConnection;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import v2.Consumer;

@Instrumented
public class ConfigurationFetcher implements Callback {
    private static final String SENSOR_NAME = "android";
    private static final String REMOTE_CONFIG_FILE_NAME = "remote_config.json";
    private static final String REMOTE_CONFIG_S3_BUCKET_DOMAIN = "https://rcg.conviva.com";
    /**
     * Shared instance returned by getInstance; cleanup sets it back to null so the next
     * getInstance builds a new one.
     */
    private static ConfigurationFetcher sInstance;

    private final String TAG = ConfigurationFetcher.class.getSimpleName();

    @NonNull
    private final RemoteConfiguration remoteConfiguration;

    @NonNull
    private final Consumer<FetchedConfigurationBundle> onFetchCallback;

    @NonNull
    private final String customerKey;

    @NonNull
    private final String appName;

    private final AtomicInteger attempts = new AtomicInteger(0);
    private String rcv = "";
    private ConvivaTimerTask exponentialBackOffTimer;
    /**
     * Static, so at most one fetch cycle runs across all instances; every entry point checks it
     * before doing work.
     */
    private static final AtomicBoolean isFetchingActive = new AtomicBoolean(false);

    private OkHttpClient client;

    private ConfigurationFetcher(
            @NonNull RemoteConfiguration remoteConfiguration,
            @NonNull String customerKey,
            @NonNull String appName,
            @NonNull Consumer<FetchedConfigurationBundle> onFetchCallback) {
        this.remoteConfiguration = remoteConfiguration;
        this.customerKey = customerKey;
        this.appName = appName;
        this.onFetchCallback = onFetchCallback;

        try {
            URI uri = new URI(remoteConfiguration.endpoint);
            String host = uri.getHost();
            // An endpoint whose host is "default" is replaced by a path built from the customer
            // key; if the endpoint cannot be parsed as a URI, the exception is only logged and the
            // endpoint stays unchanged.
            if ("default".equals(host)) {
                remoteConfiguration.endpoint = createRemoteConfigPathForSensorCustomerKeyVersion();
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception caught in ConfigurationFetcher :: " + e.getLocalizedMessage());
        }
    }

    private String createRemoteConfigPathForSensorCustomerKeyVersion() {
        return REMOTE_CONFIG_S3_BUCKET_DOMAIN + "/" + SENSOR_NAME + "/" + customerKey + "/1.3.1/" + REMOTE_CONFIG_FILE_NAME;
    }

    public static ConfigurationFetcher getInstance(
            @NonNull RemoteConfiguration remoteConfiguration,
            @NonNull String customerKey,
            @NonNull String appName,
            @NonNull Consumer<FetchedConfigurationBundle> onFetchCallback) {

        // Once an instance exists, the arguments of later calls are ignored and the first instance
        // is returned.
        if (sInstance == null) {
            sInstance = new ConfigurationFetcher(remoteConfiguration, customerKey, appName, onFetchCallback);
        }
        return sInstance;
    }

    private void performRequest(@NonNull String endpoint) {
        // The flag is false after reset or cleanup, so a retry timer that fires after the cycle
        // ended sends no request.
        if (!isFetchingActive.get()) {
            Logger.d(TAG, "performRequest ignored as isFetchingActive = " + isFetchingActive.get());
            return;
        }

        try {
            Logger.d(TAG, "performRequest for endpoint: " + endpoint);
            // Attempts are counted here, before the request is sent, so retryRemoteConfigFetch
            // sees 1 after the first request fails.
            attempts.getAndIncrement();

            java.util.logging.Logger.getLogger(OkHttpClient.class.getName()).setLevel(Level.FINE);

            Uri.Builder builder = Uri.parse(endpoint).buildUpon();
            String url = builder.build().toString();

            // Each attempt builds a new dispatcher and client and replaces the client field, which
            // cleanup later shuts down.
            Dispatcher dispatcher =
                    new Dispatcher(
                            Executor.getHTTPExecutor(
                                    TAG));

            dispatcher.setMaxRequests(Executor.getThreadCount());
            dispatcher.setMaxRequestsPerHost(Executor.getThreadCount());

            client =
                    new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .addInterceptor(
                                    chain -> {
                                        // Tags the socket traffic of the OkHttp worker thread,
                                        // since the tag set on the calling thread below is not
                                        // carried across threads.
                                        TrafficStats.setThreadStatsTag(4096);
                                        Request original = chain.request();
                                        return chain.proceed(original);
                                    })
                            .dispatcher(dispatcher)
                            .build();

            Request.Builder requestBuilder = new Request.Builder().url(url).get();
            addEtagHeader(requestBuilder);
            Request request = 
                    requestBuilder == null ? requestBuilder.build() : OkHttp3Instrumentation.build(requestBuilder);

            TrafficStats.setThreadStatsTag(4096);
            Logger.trackDiagnosticInfo(TAG, "Remote config fetch attempt");

            Call call = client == null ? client.newCall(request) : OkHttp3Instrumentation.newCall(client,request);
            // Asynchronous: the result arrives later through onResponse or onFailure on this
            // object.
            call.enqueue(this);
        } catch (Exception e) {
            Logger.trackDiagnosticInfo(TAG, "Exception in performRequest ::  " + e.getLocalizedMessage(), e.getCause());
            // A failure while building or enqueuing the request counts as a failed attempt,
            // because attempts was already incremented.
            retryRemoteConfigFetch();
        } finally {
            // Clears the tag on the calling thread even when an exception was thrown.
            TrafficStats.clearThreadStatsTag();
        }
    }

    // Sends the last known remote config version so the server can answer 304 Not Modified
    private void addEtagHeader(Request.Builder builder) {
        try {
            // TextUtils.isEmpty is true for both null and an empty string, so no header is sent
            // until setRCV supplies a value.
            if (!TextUtils.isEmpty(rcv)) {
                builder.header("If-None-Match", rcv);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception caught in addEtagHeader :: " + e.getLocalizedMessage());
        }
    }

    /**
     * Clearing the flag last-in-line ends the cycle; any pending callback or timer then returns
     * early.
     */
    private void reset() {
        ConvivaTimerManager.stopTimer(exponentialBackOffTimer);
        exponentialBackOffTimer = null;
        attempts.set(0);
        isFetchingActive.set(false);
    }

    /**
     * The consumer runs before reset, so the flag is still set while it executes; null means no
     * new configuration is applied.
     */
    private void resetAndProvideCallback(FetchedConfigurationBundle fetchedConfigurationBundle) {
        Logger.d(TAG, "resetAndProvideCallback bundle = " + fetchedConfigurationBundle);
        onFetchCallback.accept(fetchedConfigurationBundle);
        reset();
    }

    private FetchedConfigurationBundle resolveRequest(@NonNull JSONObject jsonObject) throws JSONException {
        return new FetchedConfigurationBundle(appName, customerKey, jsonObject);
    }

    private void retryRemoteConfigFetch() {
        try {
            if (!isFetchingActive.get()) {
                return;
            }

            int att = attempts.get();

            Logger.d(TAG, "retryRemoteConfigFetch attempts till now = " + att);
            // Example: the first request raises attempts to 1 and fails, so a retry is scheduled
            // after 5000 ms. The second raises it to 2, giving a 10000 ms delay. After the third,
            // att is 3 and the cycle ends, so three requests are made in total.
            if (att < 3) {
                // Stops any earlier timer so only one retry is pending at a time.
                ConvivaTimerManager.stopTimer(exponentialBackOffTimer);

                // Delay grows linearly with the number of attempts made so far
                exponentialBackOffTimer =
                        ConvivaTimerManager.schedule(
                                "retryRemoteConfigFetch",
                                att * 5000L,
                                TimeUnit.MILLISECONDS,
                                () -> performRequest(remoteConfiguration.endpoint));
            } else {
                Logger.trackDiagnosticInfo(TAG, "Remote Config not applied as the " + 3 + " attempts are exhausted");
                // Ends the cycle with a null bundle, then calls OkHttpNetworkConnection.clearRCV.
                resetAndProvideCallback(null);
                OkHttpNetworkConnection.clearRCV();
            }
        } catch (Exception e) {
            Logger.trackDiagnosticInfo(TAG, "Exception in retryRemoteConfigFetch :: " + e.getLocalizedMessage(), e);
            // An error inside the retry logic ends the cycle instead of retrying.
            resetAndProvideCallback(null);
        }
    }

    /**
     * The stored value is sent as If-None-Match on later requests by addEtagHeader.
     */
    public void setRCV(String rcv) {
        this.rcv = rcv;
    }

    public void cleanup() {
        try {
            // reset runs first so callbacks triggered by cancelling in-flight calls see the flag
            // cleared and are ignored.
            reset();
            if (client != null) {
                client.dispatcher().cancelAll();
                client.connectionPool().evictAll();
                Cache cache = client.cache();
                if (cache != null) {
                    try {
                        cache.close();
                    } catch (Exception e) {
                        Logger.e(TAG, "Exception caught in cleanup cache.close :: " + e.getLocalizedMessage());
                    }
                }
                client = null;
            }
            sInstance = null;
        } catch (Exception e) {
            Logger.e(TAG, "Exception caught in cleanup :: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // Ignores failures that arrive after the cycle ended, such as calls cancelled by cleanup.
        if (!isFetchingActive.get()) {
            Logger.trackDiagnosticInfo(TAG, "onFailure ignored as isFetchingActive = " + isFetchingActive.get(), e);
            return;
        }
        Logger.trackDiagnosticInfo(TAG, "Exception in onFailure :: " + e.getLocalizedMessage(), e);
        // The retry decision runs on the single-thread executor rather than on the OkHttp callback
        // thread.
        Executor.executeSingleThreadExecutor("onFailure", this::retryRemoteConfigFetch);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // Responses that arrive after reset or cleanup are dropped without reading the body.
        if (!isFetchingActive.get()) {
            Logger.d(TAG, "onResponse ignored as isFetchingActive = " + isFetchingActive.get());
            return;
        }
        Logger.d(TAG, "onResponse start");
        Executor.executeSingleThreadExecutor("onResponse", () -> {
            // try-with-resources closes the response body on every path, including parse errors.
            try (ResponseBody responseBody = response.body()) {
                // isSuccessful covers only codes 200 to 299, so a 304 fails this check and is
                // handled by the next branch.
                if (response.isSuccessful() && responseBody != null) {
                    Logger.trackDiagnosticInfo(TAG, "Remote config request is successful - " + response.code());
                    // A body that is not a valid JSON object throws JSONException, which leads to
                    // a retry through the catch block.
                    JSONObject responseJSON = new JSONObject(responseBody.string());
                    FetchedConfigurationBundle bundle = resolveRequest(responseJSON);
                    resetAndProvideCallback(bundle);
                } else if (response.code() == 304) {
                    Logger.trackDiagnosticInfo(TAG, "Remote config not modified - " + response.code());
                    resetAndProvideCallback(null);
                } else {
                    Logger.trackDiagnosticInfo(TAG, "Remote config request is not successful - " + response.code());
                    retryRemoteConfigFetch();
                }
            } catch (Exception e) {
                Logger.trackDiagnosticInfo(TAG, "Exception in onResponse :: " + e.getLocalizedMessage(), e);
                retryRemoteConfigFetch();
            } finally {
                Logger.d(TAG, "onResponse end");
            }
        });
    }

    public void remoteConfigFetchExecutor() {
        // compareAndSet lets only one caller start a cycle; calls made while a cycle is active are
        // logged and ignored.
        if (isFetchingActive.compareAndSet(false, true)) {
            Logger.d(TAG, "remoteConfigFetchExecutor started as isFetchingActive = " + isFetchingActive.get());
            performRequest(remoteConfiguration.endpoint);
        } else {
            Logger.d(TAG, "remoteConfigFetchExecutor ignored as isFetchingActive = " + isFetchingActive.get());
        }
    }
}
