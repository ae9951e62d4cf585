/*
 * Builds preset error rules: a matcher that tags network failures anywhere in a cause chain with
 * errorType userFacingNetwork, and a filter that matches CancellationException.
 */
package di

import app.auth.errors.NoNetworkException
import com.newrelic.agent.android.instrumentation.Instrumented
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLException

@Instrumented
object ErrorPolicies {
    fun getNetworkErrorMatcher(): ErrorAttributeMatcher {
        // Matching uses isAssignableFrom, so subclasses also count; for example,
        // SSLHandshakeException matches through SSLException.
        val userFacingNetworkErrors = setOf(
            UnknownHostException::class,
            SocketException::class,
            SocketTimeoutException::class,
            SSLException::class,
            TimeoutException::class,
            NoNetworkException::class,
        )
        return ErrorAttributeMatcher(
            AttributeErrorMatch("errorType", "userFacingNetwork", userFacingNetworkErrors),
        )
    }

    fun getCancellationErrorFilter(): ErrorFilter {
        return ErrorFilter(setOf(CancellationException::class))
    }
}
