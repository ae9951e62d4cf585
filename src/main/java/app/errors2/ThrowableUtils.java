package app.errors2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ThrowableUtils {

	/**
	 * Extracts the throwable from the provider.
	 *
	 * @param provider throwable provider
	 * @return Throwable
	 */
	public static Throwable extractThrowable( ThrowableProvider provider) {
		// Same-package access lets this call the protected factory; a null provider throws
		// NullPointerException.
		return provider.createThrowable();
	}
}
