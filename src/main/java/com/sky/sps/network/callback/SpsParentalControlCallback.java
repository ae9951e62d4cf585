/*
 * Wraps a parental-control result callback. On success it first stores the rating, hashed PIN and
 * last-modified date in the vault under the offline PIN keys, then passes the payload on; errors
 * are passed through unchanged without touching the vault.
 */
package com.sky.sps.network.callback;

import com.sky.sps.account.AccountManagerKeys;
import com.sky.sps.api.auth.SpsParentalControlResponsePayload;
import com.sky.sps.errors.SpsError;
import com.sky.sps.vault.VaultLight;

public class SpsParentalControlCallback implements com.sky.sps.client.SpsCallback<SpsParentalControlResponsePayload> {

    private final com.sky.sps.client.SpsCallback<SpsParentalControlResponsePayload> callback;
    private final VaultLight vault;

    public SpsParentalControlCallback(VaultLight vault, com.sky.sps.client.SpsCallback<SpsParentalControlResponsePayload> callback) {
        this.callback = callback;
        this.vault = vault;
    }

    @Override
    public void onError(SpsError spsError) {
        callback.onError(spsError);
    }

    @Override
    public void onSuccess(SpsParentalControlResponsePayload payload) {
        // The writes happen before the wrapped onSuccess, so the caller finds them already stored;
        // payload must not be null here.
        vault.write(AccountManagerKeys.OFFLINE_PIN_LEVEL.name(), payload.getRating());
        vault.write(AccountManagerKeys.OFFLINE_PIN.name(), payload.getHashedPin());
        vault.write(AccountManagerKeys.OFFLINE_PIN_SET_UP.name(), payload.getLastModifiedDate());
        callback.onSuccess(payload);
    }
}
