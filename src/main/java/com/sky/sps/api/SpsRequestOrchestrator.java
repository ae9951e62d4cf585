/*
 * Sends SpsCallRetrofit calls through Retrofit and holds calls that wait for a login. Asynchronous
 * sends hand the result to a network SpsCallback wired to the registered SpsOrchestratorCallback.
 * executeSync runs a call on the current thread instead. The pending list is thread-safe, and
 * flushPendingCalls or failPendingCalls empties it in one step, before either sending the calls or
 * reporting an error to each one.
 */
package com.sky.sps.api;

import com.sky.sps.errors.SpsError;
import com.sky.sps.errors.SpsErrorParser;
import com.sky.sps.network.callback.SpsCallback;
import com.sky.sps.network.utils.OkHttpUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Response;

public class SpsRequestOrchestrator {
    private SpsErrorParser errorParser;
    private OkHttpUtils okHttpUtils;
    /**
     * Synchronized list of calls waiting for an OTT token; it is filled by addPendingCall and
     * emptied by flush or fail.
     */
    private final List<SpsCallRetrofit> pendingCalls;
    private SpsOrchestratorCallback callback;

    public SpsRequestOrchestrator(SpsErrorParser errorParser, OkHttpUtils okHttpUtils) {
        this.errorParser = errorParser;
        this.okHttpUtils = okHttpUtils;
        pendingCalls = Collections.synchronizedList(new LinkedList<SpsCallRetrofit>());
    }

    private <T> void enqueue(SpsCallRetrofit<T> spsCall) {
        // The Call is cloned because a Retrofit Call can run only once, and the same
        // SpsCallRetrofit may be sent again after a token refresh.
        spsCall.getCall().clone().enqueue(new SpsCallback<>(spsCall, errorParser, okHttpUtils, callback));
    }

    private <T> T executeCall(SpsCallRetrofit<T> spsCall)
            throws IllegalStateException, IOException {
        // Runs the stored Call itself, without cloning, on the caller's thread; a non-2xx response
        // throws IllegalStateException carrying the error body as text.
        Response<T> response = spsCall.getCall().execute();

        if (response.isSuccessful()) {
            return response.body();
        } else {
            throw new IllegalStateException(
                    okHttpUtils.responseBodyToString(response.errorBody()));
        }
    }

    private void checkCallbackSet() {
        if (callback == null) {
            throw new IllegalStateException("Callback must be set.");
        }
    }

    void flushPendingCalls() {
        List<SpsCallRetrofit> calls;
        // The list is copied and cleared under the lock, so dispatching happens outside it and
        // calls added during the flush stay for the next flush.
        synchronized (pendingCalls) {
            calls = new LinkedList<>(pendingCalls);
            pendingCalls.clear();
        }
        for (SpsCallRetrofit call : calls) {
            dispatch(call);
        }
    }

    <T> void dispatch(SpsCall<T, ?> spsCall) {
        // Unchecked cast: any SpsCall that is not an SpsCallRetrofit throws ClassCastException
        // here.
        enqueue((SpsCallRetrofit<T>) spsCall);
    }

    void failPendingCalls(SpsError error) {
        List<SpsCall> pendingCallsToFail;
        synchronized (pendingCalls) {
            pendingCallsToFail = new LinkedList<SpsCall>(pendingCalls);
            pendingCalls.clear();
        }
        for (SpsCall pendingCall : pendingCallsToFail) {
            // Calls without a callback are dropped without notice.
            if (pendingCall.getCallback() != null) {
                pendingCall.getCallback().onError(error);
            }
        }
    }

    @SuppressWarnings("unchecked")
    <T> T executeSync(SpsCall<T, ?> spsCall) throws IllegalStateException, IOException {
        return executeCall((SpsCallRetrofit<T>) spsCall);
    }

    public SpsOrchestratorCallback getCallback() {
        return callback;
    }

    void addPendingCall(SpsCall spsCall) {
        pendingCalls.add((SpsCallRetrofit) spsCall);
    }

    void enqueueLoginCall(SpsCall spsCall) {
        // Login and logout need the callback, since their results reach it through the network
        // SpsCallback.
        checkCallbackSet();
        enqueue((SpsCallRetrofit) spsCall);
    }

    void enqueueLogoutCall(SpsCall spsCall) {
        checkCallbackSet();
        enqueue((SpsCallRetrofit) spsCall);
    }

    void failNoTokens(SpsCall spsCall) {
        if (spsCall.getCallback() != null) {
            // Reports a fixed server error code built by the error parser.
            spsCall.getCallback().onError(errorParser.newSpsServerError("OVP_00200"));
        }
    }

    public void setCallback(SpsOrchestratorCallback callback) {
        this.callback = callback;
    }

}
