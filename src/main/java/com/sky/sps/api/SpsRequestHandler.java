/*
 * Routes API calls according to OTT token availability and runs the login that obtains a missing
 * token. dispatchCall reads the synced state from SpsTokenStateRepository. It sends the call at
 * once, queues it in SpsRequestOrchestrator while a login runs, starts that login, or fails the
 * call when no tokens exist. As the orchestrator's callback, it saves any token returned with a
 * result, and it re-dispatches non-login calls that fail with an expired-token error. Login
 * outcomes then flush or fail the queued calls and publish an OttTokenResult to ottTokenFlow.
 * setSpsLoginCallCreator must be called before dispatchCall or login.
 */
package com.sky.sps.api;

import static com.sky.sps.api.SpsTokenAvailabilityState.OK;

import com.sky.sps.account.ClientRepository;
import com.sky.sps.api.auth.SpsLoginRequestPayloadBuilder;
import com.sky.sps.api.auth.SpsLogoutResponsePayload;
import com.sky.sps.client.OttTokenFailure;
import com.sky.sps.client.OttTokenResult;
import com.sky.sps.client.OttTokenSuccess;
import com.sky.sps.errors.SpsError;
import com.sky.sps.errors.SpsErrorParser;
import com.sky.sps.errors.SpsServerError;
import com.sky.sps.network.callback.SpsLoginCallback;
import com.sky.sps.utils.TextUtils;

import java.io.IOException;

import kotlinx.coroutines.flow.MutableStateFlow;

public class SpsRequestHandler implements SpsOrchestratorCallback, SpsAuthCallback {

    /**
     * Eight values copied unchanged, in this order, into every login payload after the web OAuth
     * token.
     */
    private final String payloadField1;
    private final String payloadField2;
    private final String payloadField3;
    private final String payloadField4;
    private final String payloadField5;
    private final String payloadField6;
    private final String payloadField7;
    private final String payloadField8;

    private final SpsTokenStateRepository tokenStateRepository;
    private final SpsRequestOrchestrator requestOrchestrator;

    private final SpsErrorParser errorParser;
    private final ClientRepository clientRepository;
    /**
     * Not final and set after construction through setSpsLoginCallCreator; dispatchCall refuses to
     * run while it is null.
     */
    private SpsLoginCallCreator loginCallCreator;
    /**
     * Receives an OttTokenSuccess or OttTokenFailure after each login outcome.
     */
    private final MutableStateFlow<OttTokenResult> ottTokenFlow;
    public SpsRequestHandler(SpsTokenStateRepository tokenStateRepository,
                             ClientRepository clientRepository,
                             SpsRequestOrchestrator requestOrchestrator,
                             String payloadField1,
                             String payloadField2, String payloadField3, String payloadField4,
                             String payloadField5, String payloadField6,
                             String payloadField7,
                             String payloadField8, SpsErrorParser errorParser,
                             MutableStateFlow<OttTokenResult> ottTokenFlow) {
        this.tokenStateRepository = tokenStateRepository;
        this.clientRepository = clientRepository;
        this.requestOrchestrator = requestOrchestrator;
        this.payloadField1 = payloadField1;
        this.payloadField2 = payloadField2;
        this.payloadField3 = payloadField3;
        this.payloadField4 = payloadField4;
        this.payloadField5 = payloadField5;
        this.payloadField6 = payloadField6;
        this.payloadField7 = payloadField7;
        this.payloadField8 = payloadField8;
        this.errorParser = errorParser;
        this.ottTokenFlow = ottTokenFlow;

        // Registering here satisfies the orchestrator's callback check for login and logout;
        // setCallback overwrites, so only the most recently constructed handler on a shared
        // orchestrator gets results.
        requestOrchestrator.setCallback(this);
    }

    private SpsCall createLoginCall() {
        // The web OAuth token and household id are read from the repository on every login, so
        // each attempt uses the latest stored values.
        SpsLoginRequestPayloadBuilder requestPayloadBuilder =
                new SpsLoginRequestPayloadBuilder(clientRepository.getWebOAuthToken(), payloadField1, payloadField2,
                        payloadField3, payloadField4, payloadField5, payloadField6,
                        payloadField7, payloadField8);

        requestPayloadBuilder.setDrmHouseholdId(clientRepository.getDrmHouseholdId());
        // Login calls carry an SpsLoginCallback, and onCallFailure relies on that type to tell
        // login calls apart from other calls.
        SpsLoginCallback callback = new SpsLoginCallback(this, errorParser);
        return loginCallCreator.createSpsLoginCall(requestPayloadBuilder.build(), callback);
    }

    private void saveOttToken(String ottToken) {
        // A null or empty token leaves the state untouched, so responses without a token don't
        // overwrite a stored one.
        if (TextUtils.isNotNullOrEmpty(ottToken)) {
            tokenStateRepository.setStateOk(ottToken);
        }
    }

    private boolean isTokenExpiredError(SpsError error) {
        // Only server errors with one of the two listed status codes count as an expired token;
        // any other error type returns false.
        if (error instanceof SpsServerError) {
            SpsServerError serverError = (SpsServerError) error;
            return serverError.getStatusCode().equals("OVP_00006") ||
                    serverError.getStatusCode().equals("OVP_00007");
        }
        return false;
    }

    private void checkLoginCallCreator() {
        if (loginCallCreator == null) {
            throw new IllegalStateException("SpsLoginCall must be set.");
        }
    }

    void logout(SpsCall<SpsLogoutResponsePayload, ?> logoutCall) {
        // Logout is sent only when a token is available; in any other state nothing is enqueued
        // and the call's callback never fires.
        if (tokenStateRepository.syncAndGetState() == OK) {
            requestOrchestrator.enqueueLogoutCall(logoutCall);
        }
    }

    void dispatchCall(SpsCall call) {
        // Throws IllegalStateException when no login call creator has been set.
        checkLoginCallCreator();

        // Example: with no OTT token, the first call is queued and starts a login, which moves the
        // state to OTT_TOKEN_REQUEST_PENDING. Later calls take the pending case and are only
        // queued, and all of them are sent when onLoginSuccess flushes the queue.
        SpsTokenAvailabilityState state = tokenStateRepository.syncAndGetState();
        switch (state) {
            case OK:
                requestOrchestrator.dispatch(call);
                break;
            case NO_OTT_TOKEN:
                requestOrchestrator.addPendingCall(call);
                login();
                break;
            case OTT_TOKEN_REQUEST_PENDING:
                requestOrchestrator.addPendingCall(call);
                break;
            case NO_TOKENS:
                // With no tokens at all, the call fails straight away and no login is attempted.
                requestOrchestrator.failNoTokens(call);
                break;
        }
    }

    <T> T executeSync(SpsCall call) throws IllegalStateException, IOException {
        // Unlike dispatchCall, this never queues or starts a login; it throws
        // IllegalStateException unless a token is already available.
        SpsTokenAvailabilityState state = tokenStateRepository.syncAndGetState();
        if (!OK.equals(state)) {
            String stateStr = state != null ? state.toString() : "Unknown";
            throw new IllegalStateException(
                    "Ott token not available, can't perform the request. State=" + stateStr);
        }

        // Unchecked cast: the caller's T must match the call's response type.
        return (T) requestOrchestrator.executeSync(call);
    }

    public void login() {
        // The state is marked pending before the login is enqueued, so calls dispatched meanwhile
        // queue behind it instead of starting a second login; this also deletes any stored OTT
        // token.
        tokenStateRepository.markOttRequestPending();
        requestOrchestrator.enqueueLoginCall(createLoginCall());
    }

    @Override
    public void onCallFailure(SpsCall call, SpsError error, String ottToken) {
        // An expired token on an ordinary call resets the state and re-dispatches the same call,
        // which queues it and starts a login, and the call is retried after login succeeds. A
        // failed login call is excluded so it cannot loop into another login.
        if (isTokenExpiredError(error) && !(call.getCallback() instanceof SpsLoginCallback)) {
            tokenStateRepository.setStateNoOttToken();
            dispatchCall(call);
        } else {
            // Any token returned with the failure is still saved before the error reaches the
            // call's callback.
            saveOttToken(ottToken);
            call.getCallback().onError(error);
        }
    }

    @Override
    public <T> void onCallSuccess(SpsCall<T, ?> call, T result, String ottToken) {
        // Saved before the callback runs, so work started from onSuccess already sees the
        // refreshed token.
        saveOttToken(ottToken);
        call.getCallback().onSuccess(result);
    }

    @Override
    public void onLoginFailure(SpsError error) {
        // Back to NO_OTT_TOKEN, so the next dispatched call will try to log in again; everything
        // queued fails with the login error.
        tokenStateRepository.setStateNoOttToken();
        requestOrchestrator.failPendingCalls(error);
        ottTokenFlow.setValue(new OttTokenFailure(error.getStatusCode()));
    }

    @Override
    public void onLoginFailureWebTokenInvalid(SpsError error) {
        // An invalid web token clears every token, so later calls fail at once with the no-tokens
        // error until the repository again reports an auth token.
        tokenStateRepository.clearAllTokens();
        requestOrchestrator.failPendingCalls(error);
        ottTokenFlow.setValue(new OttTokenFailure(error.getStatusCode()));
    }

    @Override
    public void onLoginSuccess(String ottToken) {
        // The state becomes OK before the queue is flushed, so calls dispatched from then on go
        // straight out instead of joining the queue being drained.
        tokenStateRepository.setStateOk(ottToken);
        requestOrchestrator.flushPendingCalls();
        ottTokenFlow.setValue(new OttTokenSuccess(ottToken));
    }

    @Override
    public void onLogout() {
        tokenStateRepository.clearAllTokens();
    }

    public void setSpsLoginCallCreator(SpsLoginCallCreator spsLoginCallCreator) {
        this.loginCallCreator = spsLoginCallCreator;
    }
}
