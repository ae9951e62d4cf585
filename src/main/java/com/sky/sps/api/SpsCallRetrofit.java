/*
 * Retrofit-backed SpsCall holding a Call and its optional callback. SpsRequestOrchestrator casts
 * every SpsCall it handles to this class. It enqueues clones of the stored Call, so one instance
 * can be sent more than once.
 */
package com.sky.sps.api;

import androidx.annotation.Nullable;

import com.sky.sps.client.SpsCallback;

import retrofit2.Call;

public class SpsCallRetrofit<RETURN> implements SpsCall<RETURN, Call<RETURN>> {

    private Call<RETURN> call;
    private SpsCallback<RETURN> callback;

    public SpsCallRetrofit(Call<RETURN> call, @Nullable SpsCallback<RETURN> callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    @Nullable
    public SpsCallback<RETURN> getCallback() {
        return callback;
    }

    @Override
    public Call<RETURN> getCall() {
        return call;
    }
}
