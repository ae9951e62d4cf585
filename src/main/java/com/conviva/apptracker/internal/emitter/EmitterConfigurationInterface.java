package com.conviva.apptracker.internal.emitter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.emitter.BufferOption;
import com.conviva.apptracker.emitter.EventStore;
import com.conviva.apptracker.network.RequestCallback;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Map;
import java.util.Set;

/**
 * Settings of the emitter; setters are paired with getters so a configuration can be read and
 * changed through one interface.
 */
@Instrumented
@SuppressWarnings("WeakerAccess")
public interface EmitterConfigurationInterface {
    int getEmitRange();

    int getBatchingInterval();


    @NonNull
    BufferOption getBufferOption();

    @Nullable
    EventStore getEventStore();

    @Nullable
    RequestCallback getRequestCallback();

    long getByteLimitGet();

    long getByteLimitPost();

    boolean getBatchingEnabled();

    /**
     * Returns the Set of urgent events.
     *
     * @return a Set of urgent events
     */
    Set<String> getUrgentEvents();

    /**
     * Whether Server-side anonymous tracking is enabled.
     */
    boolean isServerAnonymisation();

    /**
     * @return a Map with Integer as status code and Boolean for should retry, use null for using
     * default retry logic
     */
    @Nullable
    Map<Integer, Boolean> getCustomRetryForStatusCodes();


    void setEmitRange(int emitRange);

    void setByteLimitPost(long byteLimitPost);

    void setByteLimitGet(long byteLimitGet);

    void setBufferOption(@NonNull BufferOption bufferOption);

    void setRequestCallback(@Nullable RequestCallback requestCallback);

    void setBatchingInterval(int batchingInterval);

    void setBatchingEnabled(boolean enable);

    void setUrgentEvents(Set<String> urgentEvents);

    void setCustomRetryForStatusCodes(@Nullable Map<Integer, Boolean> customRetryForStatusCodes);

    void setServerAnonymisation(boolean isSet);
}
