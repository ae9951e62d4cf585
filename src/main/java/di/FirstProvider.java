/*
 * Supplies the network error matcher held by ErrorPolicies.INSTANCE, either through the static
 * method or through the Provider2 get method.
 */
package di;

import com.newrelic.agent.android.instrumentation.Instrumented;

import provider.Provider2;
import provider.Providers;

@Instrumented
public final class FirstProvider implements Provider2<ErrorAttributeMatcher>
{
	public static ErrorAttributeMatcher provideErrorAttributeMatcher() {
		return Providers.checkNotNull(ErrorPolicies.INSTANCE.getNetworkErrorMatcher());
	}

	/**
	 * get holds no logic of its own and delegates to the static method, so both paths yield what
	 * ErrorPolicies returns.
	 */
	@Override
	public ErrorAttributeMatcher get() {
		return provideErrorAttributeMatcher();
	}
}
