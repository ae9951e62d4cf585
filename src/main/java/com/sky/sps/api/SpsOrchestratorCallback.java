/*
 * Receives results of calls enqueued by SpsRequestOrchestrator, together with any OTT token
 * carried by the response.
 */
package com.sky.sps.api;

import com.sky.sps.errors.SpsError;

public interface SpsOrchestratorCallback {
    void onCallFailure(SpsCall call, SpsError error, String ottToken);

    <T> void onCallSuccess(SpsCall<T, ?> call, T result, String ottToken);
}
