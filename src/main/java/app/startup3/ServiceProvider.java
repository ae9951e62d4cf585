/*
 * Supplies a PriorityComparator by asking the StartupConfig it is given to build one, through one
 * static method.
 */
package app.startup3;

import app.startup.PriorityComparator;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class ServiceProvider implements Provider2<PriorityComparator>
{
	/**
	 * The class keeps no fields, so each call returns whatever createStartupConfig gives, after
	 * Providers.checkNotNull.
	 */
	public static PriorityComparator providePriorityComparator(final StartupConfig repositorySource) {
		return Providers.checkNotNull(repositorySource.createStartupConfig());
	}
}
