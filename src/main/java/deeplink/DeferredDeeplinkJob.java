/*
 * One-shot IO job that resolves a deferred deeplink on first launch and posts it to a listener.
 * perform walks a chain of guards, and each one ends the job successfully with an empty deeplink
 * and a reason. After the guards it prefers a matching prefetched deeplink, and otherwise uses the
 * deferred_deeplink object from the install attribution. While the stored attribution entity
 * reports not expired, it starts an attribution retrieval and returns waiting, and
 * onAttributionReceived resumes the job. onFinished turns whatever result exists into non-null
 * data, logs it, and hands it to the listener through the task callbacks.
 */
package deeplink;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonObjectApi;

import app.config.remote.DeeplinkInfo;

import app.consent2.RecordType;

import app.jobs2.JobState;
import app.jobs2.PostDataJob;
import app.jobs2.PostJobContract;
import app.jobs2.TaskNames;

import app.util2.MathUtils;
import app.util2.TimeUtils;

import jobs.JobResult;
import jobs.JobResults;
import jobs.JobRunContext;
import jobs.JobSchedule;
import jobs.JobType;
import jobs.ScheduleFactory;

import logger.Logger2;

import logging.LoggerProvider;

import java.util.Arrays;

import dispatch.ExecutionDispatcher;

import attribution.InstallAttributionListener;
import attribution.JsonValue;

import tracker.JsonEntity;
import install.RetrieveInstallAttributionJob;

import links.DeeplinkData2;
import links.DeeplinkDataFactory;
import links.DeeplinkListener;

public final class DeferredDeeplinkJob extends PostDataJob implements InstallAttributionListener {

    @NonNull
    public static final String TASK_NAME = TaskNames.jobProcessDeferredDeeplink;

    private static final Logger2 LOG = LoggerProvider.getInstance().getLogger("Tracker", TASK_NAME);

    @NonNull
    public static PostJobContract create(
            long initTimeoutMillis,
            @NonNull DeeplinkListener listener) {

        return new DeferredDeeplinkJob(
                initTimeoutMillis,
                listener
        );
    }

    /**
     * Requested timeout as passed to create. getSchedule clamps it into the configured min/max
     * range before use.
     */
    public final long timeoutMillis;

    @NonNull
    public final DeeplinkListener listener;

    private DeferredDeeplinkJob(
            long initTimeoutMillis,
            @NonNull DeeplinkListener listener) {

        super(TASK_NAME, Arrays.asList(TaskNames.dependencyPostInstallReady, TaskNames.jobGroupPublicApiSetters), JobType.OneShot, ExecutionDispatcher.IO, LOG);

        this.timeoutMillis = initTimeoutMillis;
        this.listener = listener;
    }

    private void notifyListener(@NonNull DeeplinkData2 data) {
        listener.onDeeplink(data);
    }

    /**
     * Schedules a retrieval job with this job as its listener, so the response comes back through
     * onAttributionReceived.
     */
    private void requestInstallAttribution() {
        waitFor(RetrieveInstallAttributionJob.create(this));
    }

    @Override
    public void onAttributionReceived(@NonNull JsonValue value) {
        // Resume if any is received
        if (!isActive()) {
            LOG.info("Already completed, ignoring install attribution response");
            return;
        }
        LOG.info("Retrieved install attribution, resuming");
        resume();
    }

    @Override
    @NonNull
    protected JobResult<Pair<DeeplinkData2, String>> perform(@NonNull JobState state, @NonNull JobRunContext runContext) {
        // Abandon if sdk is disabled
        if (state.storage.getRuntime().getSettings().getSdkSettings().isDisabled()) {
            LOG.info("SDK disabled, aborting");
            // Every early exit still returns success with an empty deeplink, so onFinished has
            // data to report; the string becomes the logged reason.
            return JobResults.success(new Pair<>(DeeplinkDataFactory.empty(), "ignored because the sdk is disabled"));
        }
        // Abandon if the payload is disabled
        if (!state.config.isEnabled(RecordType.Smartlink)) {
            LOG.info("Payload disabled, aborting");
            return JobResults.success(new Pair<>(DeeplinkDataFactory.empty(), "ignored because the feature is disabled"));
        }
        // Abandon if relaunch
        if (!state.storage.getIdentity().isFirstLaunch()) {
            LOG.info("Not the first launch, aborting");
            return JobResults.success(new Pair<>(DeeplinkDataFactory.empty(), "ignored because it's not the first launch"));
        }
        // Abandon if deferred is disabled
        if (!state.storage.getRuntime().getSettings().getDeferredSettings().isEnabled()) {
            LOG.info("Deferred disabled, aborting");
            return JobResults.success(new Pair<>(DeeplinkDataFactory.empty(), "ignored because the deferred feature is disabled"));
        }
        // Use the init deeplink if it is a match
        final DeeplinkInfo initInfo = state.storage.getRuntime().getSettings().getDeferredSettings().getPrefetchedDeeplink();
        // A prefetched deeplink is used only when it is present and flagged as a match. It wins
        // over install attribution and returns without any wait.
        if (initInfo != null && initInfo.isMatch()) {
            LOG.info("First launch, using init deeplink");
            final JsonObjectApi raw = initInfo.getDeeplink();
            return JobResults.success(new Pair<>(DeeplinkDataFactory.create(raw, ""), "from the prefetch service"));
        }
        // Process install attribution
        final JsonEntity entity = state.storage.getAttribution().getInstallAttribution();
        if (!entity.isExpired()) {
            LOG.info("First launch, requesting install attribution");
            requestInstallAttribution();
            // Waiting keeps the job open until onAttributionReceived resumes it or it times out.
            return JobResults.waiting();
        }
        // An entity that is not enabled yields an empty deeplink instead of its data being read.
        if (!entity.isEnabled()) {
            LOG.info("First launch, reinstall, not using install attribution");
            return JobResults.success(new Pair<>(DeeplinkDataFactory.empty(), "ignored because it's not the first install"));
        }
        LOG.info("First launch, using install attribution");
        // Only the deferred_deeplink member of the attribution payload is turned into deeplink
        // data.
        final JsonObjectApi raw = entity.getRaw().c("deferred_deeplink", true);
        return JobResults.success(new Pair<>(DeeplinkDataFactory.create(raw, ""), "from the attribution service"));
    }

    @Override
    protected void onFinished(@NonNull JobState state, @Nullable Pair<DeeplinkData2, String> pair, boolean isCancelled, boolean isTimedOut) {
        // A null pair falls back to an empty deeplink and a blank reason, so the listener always
        // receives non-null data.
        final DeeplinkData2 deeplinkData = pair != null ? pair.first : DeeplinkDataFactory.empty();
        String reason = pair != null ? pair.second : "";

        if (isTimedOut) {
            LOG.info("Deeplink process timed out, aborting");
            // A timeout overrides whatever reason perform produced.
            reason = "unavailable because the process request timed out";
        }

        final double durationSeconds = getElapsedSeconds();
        final double startEpochSeconds = TimeUtils.millisToSecondsDouble(getStartTimeMillis());
        // An empty path counts as the original destination; any other path is logged as enhanced.
        final boolean unchanged = "".equals(deeplinkData.getPath());

        LoggerProvider.log(LOG, "Completed processing a deferred deeplink at " + startEpochSeconds + " seconds with a duration of " + durationSeconds + " seconds");
        LoggerProvider.log(LOG, "Deeplink result was " + (unchanged ? "the original" : "an enhanced") + " destination");
        LoggerProvider.log(LOG, "Deeplink result was " + reason);

        LOG.info("Process deeplink completed, notifying listener");
        // Delivery goes through the task's callback poster rather than the calling thread. The
        // data is captured in a final local for the lambda.
        state.task.getCallbacks().post(() -> notifyListener(deeplinkData));
    }

    @Override
    protected void onReset(@NonNull JobState state) {
    }

    @Override
    @NonNull
    protected JobSchedule getSchedule(@NonNull JobState state) {
        // Example: a requested 20000 ms with min 3000 and max 10000 schedules after 10000 ms,
        // while a requested 1000 ms becomes 3000 ms.
        final long minTimeout = state.storage.getRuntime().getSettings().getDeferredSettings().getMinTimeoutMillis();
        final long maxTimeout = state.storage.getRuntime().getSettings().getDeferredSettings().getMaxTimeoutMillis();
        final long timeout = MathUtils.clampLong(timeoutMillis, minTimeout, maxTimeout);
        LoggerProvider.log(LOG, "Processing a deferred deeplink with a timeout of " + TimeUtils.millisToSecondsDouble(timeout) + " seconds");
        return ScheduleFactory.after(timeout);
    }

    @Override
    protected boolean isDone(@NonNull JobState state) {
        // Always false, so ending depends on perform's result or the timeout.
        return false;
    }
}
