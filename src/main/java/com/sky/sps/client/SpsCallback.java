/*
 * Result callback for a request: onSuccess gets the typed payload, onError an SpsError.
 */
package com.sky.sps.client;

import com.sky.sps.errors.SpsError;

public interface SpsCallback<T> {
    void onSuccess(T payload);

    void onError(SpsError spsError);
}
