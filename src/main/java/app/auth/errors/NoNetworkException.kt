/*
 * IOException with a fixed message, raised for a missing network connection.
 */
package app.auth.errors

import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.IOException

@Instrumented
class NoNetworkException : IOException("Not connected to network.")
