/*
 * One-shot IO job that resolves a deeplink path through the smartlink service and posts the result
 * to a listener. When the SDK or the smartlink payload is disabled, perform returns the unchanged
 * path. Otherwise it unwraps redirecting links up to five times by reading each link's location
 * header without following redirects. The final link is stored as a pending deeplink for instant
 * apps and then sent to the smartlink endpoint. The response's click url is queued as a click
 * record and its deeplink object becomes the result. onFinished logs the outcome and hands the
 * data to the listener through the task callbacks.
 */
package deeplink;

import android.net.Uri;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonObjectApi;

import app.consent2.ConsentHandler;
import app.consent2.RecordBuilder;
import app.consent2.RecordType;

import app.jobs2.JobState;
import app.jobs2.PostDataJob;
import app.jobs2.PostJobContract;
import app.jobs2.TaskNames;

import app.tracking.request.Response2;
import app.tracking.request.RequestExecutor;
import app.tracking.request.RetryDecision;
import app.tracking.request.RetryPolicy;
import app.tracking.request.TrackingRequest;

import app.util2.MathUtils;
import app.util2.TextUtils2;
import app.util2.TimeUtils;
import app.util2.ValueUtils;

import jobs.JobResult;
import jobs.JobResults;
import jobs.JobRunContext;
import jobs.JobSchedule;
import jobs.JobType;
import jobs.ScheduleFactory;

import json.JsonValue;

import logger.Logger2;

import logging.LoggerProvider;

import java.util.Arrays;

import dispatch.ExecutionDispatcher;

import links.DeeplinkData2;
import links.DeeplinkDataFactory;
import links.DeeplinkListener;

public final class StandardDeeplinkJob extends PostDataJob {

    @NonNull
    public static final String TASK_NAME = TaskNames.jobProcessStandardDeeplink;

    private static final Logger2 LOG = LoggerProvider.getInstance().getLogger("Tracker", TASK_NAME);

    @NonNull
    public static PostJobContract create(
            @NonNull String initPath,
            long initTimeoutMillis,
            @NonNull DeeplinkListener listener) {

        return new StandardDeeplinkJob(
                initPath,
                initTimeoutMillis,
                listener
        );
    }

    /**
     * Deeplink path as given to create; it is the starting point for unwrapping and the fallback
     * path in every result.
     */
    @NonNull
    public final String path;

    /**
     * Attempt number passed to the smartlink request. Nothing here increments it, and onReset
     * restores it to 1.
     */
    private int attempt = 1;

    /**
     * Requested timeout; getSchedule clamps it into the configured min/max range.
     */
    public final long timeoutMillis;

    @NonNull
    public final DeeplinkListener listener;

    private StandardDeeplinkJob(
            @NonNull String initPath,
            long initTimeoutMillis,
            @NonNull DeeplinkListener listener) {

        super(TASK_NAME, Arrays.<String>asList(TaskNames.jobGroupPublicApiSetters), JobType.OneShot, ExecutionDispatcher.IO, LOG);

        this.path = initPath;
        this.timeoutMillis = initTimeoutMillis;
        this.listener = listener;
    }

    @NonNull
    private Uri buildSmartlinkUri(@NonNull String path, @Nullable String originalPath) {
        // Starts from the smartlink base URL and adds the path, plus original_path only when the
        // link was unwrapped.
        final Uri.Builder builder = RecordType.Smartlink.getBaseUrl().buildUpon();
        builder.appendQueryParameter("path", path);
        if (originalPath != null) {
            builder.appendQueryParameter("original_path", originalPath);
        }
        return builder.build();
    }

    @NonNull
    private String extractClickUrl(@NonNull JsonObjectApi data) {
        // A missing click_url yields an empty string, which queueClickUrl treats as nothing to
        // queue.
        return data.getString("click_url", "");
    }

    /**
     * Retry callback for the unwrap request. A false attempt flag ends with no retry, and
     * otherwise the response is accepted as success without retrying; the attempt number and value
     * are not consulted.
     */
    private static RetryPolicy resolveRedirect(int attempt, boolean isShouldAttempt, @NonNull JsonValue value) {
        if (!isShouldAttempt) {
            return RetryDecision.noRetry();
        }
        return RetryDecision.successNoRetry();
    }

    private void queueClickUrl(
            @NonNull JobState state,
            @NonNull String url) {

        LOG.info("Queuing the click url");
        // Restricted
        if (state.storage.isRestricted()) {
            LOG.info("Consent restricted, skipping");
            return;
        }
        // Blank
        if (url.isEmpty()) {
            LOG.info("No click url, skipping");
            return;
        }
        // Append attribution variables
        final String urlWithValues = url
                .replace("{device_id}", ValueUtils.firstNonNull(state.storage.getIdentity().getAdvertisingId(), state.storage.getIdentity().getDeviceId()))
                .replace("{type}", "kochava_device_id");
        // A url that cannot be turned into a Uri falls back to Uri.EMPTY instead of aborting.
        final Uri clickUri = ValueUtils.toUriOrDefault(urlWithValues, Uri.EMPTY);
        final ConsentHandler record = RecordBuilder.build(
                RecordType.Click,
                state.task.getId(),
                state.storage.getIdentity().getSessionId(),
                TimeUtils.getCurrentTimeMillis(),
                clickUri
        );
        // Adds to the storage queue that EventSequenceJob subscribes to, so the addition requeues
        // that job.
        state.storage.getQueue().enqueue(record);
    }

    private void persistInstantAppDeeplink(
            @NonNull JobState state,
            @NonNull String deeplink,
            @Nullable String originalDeeplink) {

        // Not available or not an instant app
        if (!state.task.isDeeplinkAvailable() || !state.task.isInstantApp()) {
            return;
        }
        // The install id comes from the identity, or from the task's referrer when that is null,
        // and the default argument covers the case where the chosen value is null.
        final String installId = ValueUtils.toStringOrDefault(ValueUtils.firstNonNull(state.storage.getIdentity().getInstallId(), state.task.getReferrer()), "");

        // The start time is stored in seconds, and originalDeeplink is null when no unwrapping
        // happened.
        final JsonConvertible record = DeeplinkRecordFactory.create(
                installId,
                deeplink,
                TimeUtils.millisToSeconds(getStartTimeMillis()),
                originalDeeplink
        );
        // Persist the link
        state.storage.getAttribution().savePendingDeeplink(record);
        // Stored twice: as the attribution's pending deeplink, which InstantAppDeeplinkJob checks
        // to stop waiting, and in the config's deeplink store.
        state.config.getDeeplinkStore().add(record);
        // Queue it up
        requeue();
        LOG.info("Persisted instant app deeplink");
    }

    private void notifyListener(@NonNull DeeplinkData2 data) {
        listener.onDeeplink(data);
    }

    /*
        Check the URL for a kva_unwrap=true/false override.
        If no override is found, use the configured domain rules.
     */
    private boolean shouldUnwrap(@NonNull JobState state, @NonNull String url) {
        // Example: a link ending in kva_unwrap=false returns false without checking the domain.
        // When the parameter is absent or toBoolean yields null, the domain rules decide.
        final Uri uri = Uri.parse(url);
        final Boolean override = ValueUtils.toBoolean(uri.getQueryParameter("kva_unwrap"));
        if (override != null) {
            LOG.info("Unwrap override " + (override ? "enabled" : "disabled"));
            return override;
        }
        final String domain = uri.getHost();
        // Without a host, for example on a relative or opaque link, the domain rules cannot apply,
        // so unwrapping is refused.
        if (TextUtils2.isBlank(domain)) {
            LOG.info("Unwrap unable to determine domain");
            return false;
        }
        final boolean allowed = state.config.isDomainAllowed(domain);
        LOG.info("Unwrap domain " + (allowed ? "enabled" : "disabled"));
        return allowed;
    }

    @NonNull
    private Pair<Boolean, String> unwrapPath(@NonNull JobState state, @NonNull String path) {
        // Every failure path returns FALSE with the input path unchanged, which ends the unwrap
        // loop in perform.
        if (TextUtils2.isBlank(path)) {
            LOG.info("Unwrap invalid path");
            return new Pair<>(Boolean.FALSE, path);
        }
        if (!shouldUnwrap(state, path)) {
            return new Pair<>(Boolean.FALSE, path);
        }
        // Build the request with no redirects
        final RequestExecutor request = TrackingRequest.create(state.task.getContext(), Uri.parse(path));
        // Redirects are not followed, so the redirect's location header can be read instead of the
        // final page.
        request.setFollowRedirects(false);
        // A single attempt; resolveRedirect decides whether that one response counts as success.
        final Response2 response = request.execute(1, (attempt, isShouldAttempt, value) -> resolveRedirect(attempt, isShouldAttempt, value));
        LOG.debug(response.getSummary());
        if (!response.isSuccess()) {
            LOG.info("Unwrap network request failed");
            LOG.warn("Deeplink " + path + " unwrap did not succeed");
            return new Pair<>(Boolean.FALSE, path);
        }
        final String location = response.getHeaders().getString("location", "");
        if (TextUtils2.isBlank(location)) {
            LOG.info("Unwrap unable to resolve path location from response");
            LOG.warn("Deeplink " + path + " unwrap did not succeed");
            return new Pair<>(Boolean.FALSE, path);
        }
        // The location header value becomes the next link to try; a header value L yields (TRUE,
        // L).
        return new Pair<>(Boolean.TRUE, location);
    }

    @Override
    @NonNull
    protected JobResult<Pair<DeeplinkData2, String>> perform(@NonNull JobState state, @NonNull JobRunContext runContext) {
        // Abandon if sdk is disabled
        if (state.storage.getRuntime().getSettings().getSdkSettings().isDisabled()) {
            LOG.info("SDK disabled, aborting");
            return JobResults.success(new Pair<>(DeeplinkDataFactory.create(null, path), "ignored because the sdk is disabled"));
        }
        // Abandon if the payload is disabled
        if (!state.config.isEnabled(RecordType.Smartlink)) {
            LOG.info("Payload disabled, aborting");
            return JobResults.success(new Pair<>(DeeplinkDataFactory.create(null, path), "ignored because the feature is disabled"));
        }
        // Unwrap the deep link up to 5 times
        String urlPath = path;
        String originalPath = null;
        for (int i = 0; i < 5; i++) {
            final Pair<Boolean, String> pair = unwrapPath(state, urlPath);
            // Checked after each network call, so a cancelled job stops before making more
            // requests.
            if (!isActive()) {
                return JobResults.cancelled();
            }
            // Came to a terminal link
            if (!pair.first) {
                break;
            }
            // Unwrapped, chain to the next unwrapped link
            LOG.warn("Deeplink " + urlPath + " unwrapped successfully to " + pair.second);
            // originalPath is set to the initial path rather than the previous hop, and it stays
            // null if nothing unwraps.
            originalPath = path;
            urlPath = pair.second;
        }
        // Save instant app deeplink
        persistInstantAppDeeplink(state, urlPath, originalPath);

        LOG.info("Has path, querying deeplinks API");
        final Uri uri = buildSmartlinkUri(urlPath, originalPath);
        // The smartlink record is built and sent at once, using the current attempt and the
        // configured request timeout.
        final Response2 response = RecordBuilder.build(
                        RecordType.Smartlink,
                        state.task.getId(),
                        state.storage.getIdentity().getSessionId(),
                        System.currentTimeMillis(),
                        uri
                ).evaluate(
                        state.task.getContext(),
                        attempt,
                        state.storage.getRuntime().getSettings().getRequestSettings().getTimeoutMillis());
        if (!isActive()) {
            return JobResults.cancelled();
        }
        if (!response.isSuccess()) {
            LOG.info("Process deeplink network request failed or timed out, not retrying");
            // A failed request still returns success, carrying the unwrapped path and no data, so
            // the listener gets the link as far as it was resolved.
            return JobResults.success(new Pair<>(DeeplinkDataFactory.create(null, urlPath), "unavailable because the network request failed"));
        }

        final JsonObjectApi data = response.getData().asJsonObject();
        final String instantAppClickUrl = extractClickUrl(data.c("instant_app_app_link", true));
        final String regularClickUrl = extractClickUrl(data.c("app_link", true));
        // Check instant_app_app_link first if this is an instant app
        // Otherwise use the regular click url
        if (state.task.isDeeplinkAvailable() && state.task.isInstantApp() && !TextUtils2.isBlank(instantAppClickUrl)) {
            queueClickUrl(state, instantAppClickUrl);
        } else {
            queueClickUrl(state, regularClickUrl);
        }
        // Resolve
        final DeeplinkData2 deeplinkData = DeeplinkDataFactory.create(data.c("deeplink", true), urlPath);
        return JobResults.success(new Pair<>(deeplinkData, "from the smartlink service"));
    }

    @Override
    protected void onFinished(@NonNull JobState state, @Nullable Pair<DeeplinkData2, String> pair, boolean isCancelled, boolean isTimedOut) {
        // A null pair falls back to the initial path with no data.
        final DeeplinkData2 deeplinkData = pair != null ? pair.first : DeeplinkDataFactory.create(null, path);
        String reason = pair != null ? pair.second : "";

        if (isTimedOut) {
            LOG.info("Deeplink process timed out, aborting");
            reason = "unavailable because the process request timed out";
        }

        final double durationSeconds = getElapsedSeconds();
        final double startEpochSeconds = TimeUtils.millisToSecondsDouble(getStartTimeMillis());
        // The result is unchanged if its path equals the initial path or is empty. An unwrapped or
        // service-supplied path counts as enhanced.
        final boolean unchanged = path.equals(deeplinkData.getPath()) || deeplinkData.getPath().isEmpty();

        LoggerProvider.log(LOG, "Completed processing a standard deeplink at " + startEpochSeconds + " seconds with a duration of " + durationSeconds + " seconds");
        LoggerProvider.log(LOG, "Deeplink result was " + (unchanged ? "the original" : "an enhanced") + " destination");
        LoggerProvider.log(LOG, "Deeplink result was " + reason);

        LOG.info("Process deeplink completed, notifying listener");
        state.task.getCallbacks().post(() -> notifyListener(deeplinkData));
    }

    @Override
    protected void onReset(@NonNull JobState state) {
        attempt = 1;
    }

    @Override
    @NonNull
    protected JobSchedule getSchedule(@NonNull JobState state) {
        // Clamped with the deferred settings' min and max, the same bounds DeferredDeeplinkJob
        // uses. For example, 500 ms with min 1000 and max 8000 schedules after 1000 ms.
        final long minTimeout = state.storage.getRuntime().getSettings().getDeferredSettings().getMinTimeoutMillis();
        final long maxTimeout = state.storage.getRuntime().getSettings().getDeferredSettings().getMaxTimeoutMillis();
        final long timeout = MathUtils.clampLong(timeoutMillis, minTimeout, maxTimeout);
        LoggerProvider.log(LOG, "Processing a standard deeplink with a timeout of " + TimeUtils.millisToSecondsDouble(timeout) + " seconds");
        return ScheduleFactory.after(timeout);
    }

    @Override
    protected boolean isDone(@NonNull JobState state) {
        // Always false, so ending depends on perform's result, cancellation or the timeout.
        return false;
    }
}
