/*
 * Pairs an underlying network call with an optional result callback.
 */
package com.sky.sps.api;

import androidx.annotation.Nullable;

import com.sky.sps.client.SpsCallback;

public interface SpsCall<RETURN, CALL> {
    @Nullable
    SpsCallback<RETURN> getCallback();

    CALL getCall();
}
