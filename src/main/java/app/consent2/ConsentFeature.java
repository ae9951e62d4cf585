/*
 * Builds a persistent IO job named by the payload-queue group task name, handing its base class
 * that name, a list of three other task names and a logger. The private constructor means
 * instances come only through the factory method.
 */
package app.consent2;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.jobs2.PersistentIoJob;
import app.jobs2.PostJobContract;
import app.jobs2.TaskNames;
import logger.Logger2;
import logging.LoggerProvider;

import java.util.Arrays;

@Instrumented
public final class ConsentFeature
		extends PersistentIoJob
{
	/**
	 * Serves as both the job name and the logger's second tag.
	 */
	@NonNull
	public static final String featureName = TaskNames.jobGroupPayloadQueueBase;
	
	
	/**
	 * Returns a new instance on each call.
	 */
	@NonNull
	public static PostJobContract create()
	{
		return new ConsentFeature();
	}
	
	// region Feature
	private static final Logger2 logger = LoggerProvider.getInstance().createLogger( "Tracker", featureName );
	private ConsentFeature()
	{
		super( featureName,
			   Arrays.asList(
					   TaskNames.dependencyInstallTrackingWait,
				       TaskNames.jobInstall,
				       TaskNames.jobBackFillPayloads ),
			   logger );
	}
	// endregion
}
