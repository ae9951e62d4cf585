/*
 * Supplies the cancellation error filter from ErrorPolicies.INSTANCE, either statically or through
 * get, which delegates to the static method.
 */
package di;

import com.newrelic.agent.android.instrumentation.Instrumented;

import provider.Provider2;
import provider.Providers;

@Instrumented
public final class SecondProvider implements Provider2<ErrorFilter>
{
	/**
	 * The filter passes through Providers.checkNotNull before it is returned.
	 */
	public static ErrorFilter provideErrorFilter() {
		return Providers.checkNotNull(ErrorPolicies.INSTANCE.getCancellationErrorFilter());
	}

	@Override
	public ErrorFilter get() {
		return provideErrorFilter();
	}
}
