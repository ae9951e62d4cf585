/*
 * Tracks whether an OTT token is available, mirroring what ClientRepository stores. The state is
 * set from storage at construction. syncAndGetState reconciles it with storage again before each
 * read, so tokens changed outside this class are noticed. The mutators change state and storage
 * together: setStateOk saves the token, setStateNoOttToken and markOttRequestPending delete the
 * OTT token, and clearAllTokens deletes every token.
 */
package com.sky.sps.api;

import static com.sky.sps.api.SpsTokenAvailabilityState.NO_OTT_TOKEN;
import static com.sky.sps.api.SpsTokenAvailabilityState.NO_TOKENS;
import static com.sky.sps.api.SpsTokenAvailabilityState.OK;
import static com.sky.sps.api.SpsTokenAvailabilityState.OTT_TOKEN_REQUEST_PENDING;

import androidx.annotation.NonNull;

import com.sky.sps.account.ClientRepository;

public class SpsTokenStateRepository {
    private final ClientRepository clientRepository;
    private SpsTokenAvailabilityState state;

    public SpsTokenStateRepository(ClientRepository clientRepository) {
        this.clientRepository = clientRepository;
        initState();
    }

    /**
     * Storage wins over the cached state, except in OTT_TOKEN_REQUEST_PENDING, which neither
     * branch changes, so a login in flight is not overwritten. A token found while in NO_OTT_TOKEN
     * or NO_TOKENS gives OK, and a missing token while in OK or NO_TOKENS gives NO_OTT_TOKEN.
     */
    private void updateOttState(boolean isOttTokenAvailable) {
        if (isOttTokenAvailable) {
            if (state == NO_OTT_TOKEN || state == NO_TOKENS) {
                setStateOk(getOttToken());
            }
        } else {
            if (state == OK || state == NO_TOKENS) {
                setStateNoOttToken();
            }
        }
    }

    private void initState() {
        // An OTT token counts only when an auth token is also present; without an auth token the
        // state is NO_TOKENS.
        if (clientRepository.isAuthTokenAvailable()) {
            state = clientRepository.isOttTokenAvailable() ? OK : NO_OTT_TOKEN;
        } else {
            state = NO_TOKENS;
        }
    }

    String getOttToken() {
        return clientRepository.getOttToken();
    }

    void clearAllTokens() {
        state = NO_TOKENS;
        clientRepository.deleteAllTokens();
    }

    void markOttRequestPending() {
        state = OTT_TOKEN_REQUEST_PENDING;
        clientRepository.deleteOttToken();
    }

    public void setStateNoOttToken() {
        state = NO_OTT_TOKEN;
        clientRepository.deleteOttToken();
    }

    public void setStateOk(@NonNull String ottToken) {
        // The token is stored before the state turns OK, so a reader never sees OK with nothing
        // saved.
        clientRepository.saveOttToken(ottToken);
        state = OK;
    }

    public SpsTokenAvailabilityState syncAndGetState() {
        if (clientRepository.isAuthTokenAvailable()) {
            updateOttState(clientRepository.isOttTokenAvailable());
        } else {
            // A missing auth token also deletes any stored OTT token and forces NO_TOKENS, even
            // while a login is pending.
            clearAllTokens();
        }
        return state;
    }

}
