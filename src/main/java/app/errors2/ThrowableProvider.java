package app.errors2;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Subclasses supply the throwable; the protected factory keeps it reachable only from subclasses
 * and this package.
 */
@Instrumented
public abstract class ThrowableProvider {
	/**
	 * Protected constructor for preventing external instantiation.
	 */
	protected ThrowableProvider() {
	}

	/**
	 * @return The throwable supplied by this provider.
	 */
	protected abstract Throwable createThrowable();
}
