/*
 * Defines the tracker job, an AbstractJob named by TaskNames.jobTrackerName, whose timeout config
 * is worked out from stored state. The constructor is private, so create is the only way in. The
 * wait counts from the tracker data's start time plus the configured tracker timing. It is
 * disabled when the config is inactive or the tracker data is not pending.
 */
package tracker;

import androidx.annotation.NonNull;

import app.jobs2.AbstractJob;
import app.jobs2.JobContract;
import app.jobs2.JobState;
import app.jobs2.TaskNames;

import app.util2.TimeUtils;

import com.newrelic.agent.android.instrumentation.Instrumented;

import log.Logger;

import logging.LoggerProvider;

import job.timeout.DefaultJobTimeoutPolicy;
import job.timeout.FixedJobTimeoutPolicy;
import job.timeout.JobTimeoutConfig;
import job.timeout.JobTimeoutPolicy;

@Instrumented
public final class TrackerImpl
        extends AbstractJob
{
	@NonNull public static final String trackerName = TaskNames.jobTrackerName;

	/**
	 * Shared by every instance and handed to the superclass in the constructor.
	 */
	private static final Logger logger = LoggerProvider.getInstance().createLogger("Tracker", trackerName);

	private TrackerImpl() {
		super(trackerName, logger);
	}

	@NonNull
	public static JobContract create() {
		return new TrackerImpl();
	}

	@Override
	protected JobTimeoutPolicy getTimeoutPolicy(@NonNull final JobState state) {
		// The timeout policy is disabled in every state; only the config below varies.
		return DefaultJobTimeoutPolicy.createDisabled();
	}

	@Override
	@NonNull
	protected JobTimeoutConfig getTimeoutConfig(@NonNull final JobState state) {
		if (!state.storage.getConfig().isActive()) {
			return FixedJobTimeoutPolicy.createDisabled();
		}

		if (!state.storage.getTrackerData().isPending()) {
			return FixedJobTimeoutPolicy.createDisabled();
		}

		// Wait until the start time plus the configured interval has passed
		final long startedTimeMillis = state.storage.getTrackerData().getStartTimeMillis();
		final long timeoutMillis = state.storage.getConfig().getTimings().getTrackerTiming().getMillis();

		// Past the deadline the config is unlimited. Otherwise the remaining millis are used:
		// start 1000, timing 500 and now 1200 give 300.
		if (TimeUtils.getCurrentTimeMillis() > (startedTimeMillis+timeoutMillis)) {
			return FixedJobTimeoutPolicy.createUnlimited();
		}
		return FixedJobTimeoutPolicy.createFixed((startedTimeMillis + timeoutMillis)-TimeUtils.getCurrentTimeMillis());
	}
}
