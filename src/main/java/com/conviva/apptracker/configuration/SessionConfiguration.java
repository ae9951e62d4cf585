package com.conviva.apptracker.configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.internal.session.SessionConfigurationInterface;
import com.conviva.apptracker.tracker.SessionState;
import com.conviva.apptracker.util.TimeMeasure;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import v2.FetchNextBingeItemUseCase;

/**
 * This class helps configure session based settings:
 * <ul>
 * <li>{@link FetchNextBingeItemUseCase}: A callback which is triggered on every new session</li>
 * <li>Foreground Timeout: The duration since last event after which the session is terminated</li>
 * <li>Background Timeout: The duration since last event after which the session is terminated
 * when the tracker is in the background.</li>
 * </ul>
 */
@Instrumented
public class SessionConfiguration implements SessionConfigurationInterface, Configuration {

	@NonNull
	public TimeMeasure foregroundTimeout;

	@NonNull
	public TimeMeasure backgroundTimeout;

	@Nullable
	public FetchNextBingeItemUseCase<SessionState> onSessionUpdate;

	/**
	 * Creates a SessionConfiguration
	 */
	public SessionConfiguration(@NonNull TimeMeasure foregroundTimeout,
								@NonNull TimeMeasure backgroundTimeout) {
		this.foregroundTimeout = foregroundTimeout;
		this.backgroundTimeout = backgroundTimeout;
	}

	/**
	 * Provides a copy of this configuration
	 * @return A new configuration
	 */
	@Override
	public @NonNull
	Configuration copy(){
		// The copy shares the same TimeMeasure instances and callback object with this one.
		return new SessionConfiguration(this.foregroundTimeout, this.backgroundTimeout).onSessionUpdate(onSessionUpdate);
	}

	/**
	 * Gets the background timeout
	 *
	 * @return the background timeout
	 */
	@Override
	public @NonNull
	TimeMeasure getBackgroundTimeout() {
		return backgroundTimeout;
	}

	/**
	 * Gets the foreground timeout
	 *
	 * @return the foreground timeout
	 */
	@Override
	public @NonNull
	TimeMeasure getForegroundTimeout() {
		return foregroundTimeout;
	}

	/**
	 * Gets the session callback
	 *
	 * @return A {@link FetchNextBingeItemUseCase}
	 */
	@Override
	public @Nullable
	FetchNextBingeItemUseCase<SessionState> getOnSessionUpdate() {
		return onSessionUpdate;
	}

	/**
	 * Sets the session callback
	 *
	 * @param onSessionUpdate A callback that is triggered on every new session
	 * @return The current {@link SessionConfiguration}
	 */
	public @NonNull
	SessionConfiguration onSessionUpdate(@Nullable FetchNextBingeItemUseCase<SessionState> onSessionUpdate) {
		// Returns this so the call can be chained after the constructor, as copy() does.
		this.onSessionUpdate = onSessionUpdate;
		return this;
	}

	/**
	 * Sets the background timeout
	 *
	 * @param backgroundTimeout A {@link TimeMeasure}
	 */
	@Override
	public void setBackgroundTimeout(@NonNull TimeMeasure backgroundTimeout) {
		this.backgroundTimeout = backgroundTimeout;
	}

	/**
	 * Sets the foreground timeout
	 *
	 * @param foregroundTimeout A {@link TimeMeasure}
	 */
	@Override
	public void setForegroundTimeout(@NonNull TimeMeasure foregroundTimeout) {
		this.foregroundTimeout = foregroundTimeout;
	}

	/**
	 * Sets the session callback
	 *
	 * @param onSessionUpdate A callback that is triggered on every new session
	 */
	@Override
	public void setOnSessionUpdate(@Nullable FetchNextBingeItemUseCase<SessionState> onSessionUpdate) {
		this.onSessionUpdate = onSessionUpdate;
	}

	/**
	 * Constructor to create instance of {@code SessionConfiguration}
	 * @param sessionCfg JSONObject containing session configuration
	 */
	public SessionConfiguration (@NonNull JSONObject sessionCfg){
		// The 30-minute defaults set by the delegated constructor are overwritten just below.
		this (new TimeMeasure(30, TimeUnit.MINUTES), new TimeMeasure(30, TimeUnit.MINUTES));
		// Values are in seconds, with 1800 s (30 minutes) when a key is missing. optInt converts
		// numeric strings and truncates doubles; a non-numeric value gives 1800. Zero and negative
		// values are kept as given.
		int forType = sessionCfg.optInt("foregroundTimeout", 1800);
		int bgType = sessionCfg.optInt("backgroundTimeout",1800);

		this.foregroundTimeout = new TimeMeasure(forType, TimeUnit.SECONDS);
		this.backgroundTimeout = new TimeMeasure(bgType, TimeUnit.SECONDS);
	}
}
