/*
 * Decides whether and how soon a failed load is retried, from the load's data type and its
 * exception chain. Each failure is first logged and published as a LoadErrorHandlingEvent. DRM
 * loads then go through calculateDrmRetryDelayMs, and other loads are classified by exception
 * type. Capped cases hand a limit to evaluateRetryOrNoRetry, which yields either a
 * calculateBackoff delay or the unset delay meaning no retry. The only mutable state is
 * playStarted, flipped by a one-shot PlayStartedEvent subscription.
 */
package app.player.retry

import com.comcast.helio.api.player.PlayerComponentFactory
import com.comcast.helio.subscription.LoadErrorHandlingEvent
import com.comcast.helio.subscription.PlayStartedEvent
import androidx.media3.common.ParserException
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import app.drm.LicenseException
import logging.Logger2
import logging.logTag
import java.net.SocketTimeoutException
import kotlin.math.min
import org.xmlpull.v1.XmlPullParserException

/**
 * Wraps a DefaultLoadErrorHandlingPolicy, which answers fallback selection and every case this
 * class passes on.
 */
open class PlayerLoadErrorPolicy(
    private val playerComponentFactory: PlayerComponentFactory,
) : DelegatingLoadErrorPolicy(DefaultLoadErrorHandlingPolicy()) {
    // load exception reasons retried up to the delegate's minimum retry count
    private val retryableReasons = arrayListOf(
        2001,
        2003,
        2005,
        2004,
    )

    // load exception reasons treated as network errors for DRM loads
    private val networkErrorReasons = setOf(
        2001,
        2002,
    )

    /**
     * Stays false until the first PlayStartedEvent; if the factory returns no subscription manager
     * it never becomes true, and nothing resets it.
     */
    private var playStarted = false

    private val logger by lazy {
        Logger2(logTag().name)
    }

    init {
        playerComponentFactory.eventSubscriptionManager()?.subscribeOnce(PlayStartedEvent::class.java) {
            playStarted = true
        }
    }

    /**
     * Checks if a throwable or one of its causes is of exactly the given exception type.
     *
     * @param throwable The throwable to check.
     * @param exceptionType The type of exception to check for.
     * @return `true` if the throwable or one of its causes is of the given exception type, `false` otherwise.
     */
    private fun hasCauseOfType(throwable: Throwable?, exceptionType: Class<out Throwable>): Boolean {
        if (throwable == null) {
           return false // End of the chain
        }
        if (throwable.javaClass == exceptionType) {
           return true
        }
        return hasCauseOfType(throwable.cause, exceptionType) // Recurse into the cause
    }

    private fun dataTypeName(dataType: Int): String =
        when (dataType) {
            3 -> "DRM"
            4 -> "Manifest"
            1 -> "Media"
            2 -> "Media Initialization"
            5 -> "Time Sync"
            6 -> "Ad"
            else -> "Unknown"
        }

    /**
     * For non-DRM loads, the point where retries stop is decided in getRetryDelayMsFor, which
     * returns the unset delay once a cap such as resolveMaxRetries is exceeded.
     */
    override fun getMinimumLoadableRetryCount(dataType: Int): Int = when (dataType) {
        // unlimited retries
        1,
        2,
        4,
        6,
        -> Int.MAX_VALUE
        // Manage retries on DRM
        3 -> 3
        else -> delegate.getMinimumLoadableRetryCount(dataType)
    }

    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        val error = loadErrorInfo.exception
        val dataType = loadErrorInfo.mediaLoadData.dataType
        val loadDurationMs = loadErrorInfo.loadEventInfo.loadDurationMs
        val errorCount = loadErrorInfo.errorCount

        // Example message: "3rd failure for Manifest after 120ms with exception: ...", with the
        // reason name, URI and operation appended for HTTP exceptions.
        logger.logError(
            error,
        ) {
            buildString {
                append(errorCount.toOrdinal())
                append(" failure for ")
                append(dataTypeName(dataType))
                append(" after ")
                append(loadDurationMs)
                append("ms with exception: ")
                append(
                    error?.let {
                        if (it is HttpDataSource.HttpDataSourceException) {
                            "${it.message} reason=${PlaybackException.getErrorCodeName(it.reason)} " +
                                "${it.dataSpec.uri} ${it.type.operationName()}"
                        } else {
                            it.message
                        }
                    },
                )
            }
        }

        reportKeyError(loadErrorInfo)

        // Returning here also keeps DRM away from resolveMaxRetries, which throws for data type 3.
        if (dataType == 3) {
            return calculateDrmRetryDelayMs(error, errorCount)
        }

        // Branch order matters: the two specific HTTP exceptions are subclasses of
        // HttpDataSourceException and would otherwise fall into its branch.
        return when {
            // Example for Manifest: the cap is 4, so errors 1 to 4 wait 0, 400, 800 and 1200 ms,
            // and the 5th gets no retry.
            error is HttpDataSource.InvalidResponseCodeException -> evaluateRetryOrNoRetry(
                resolveMaxRetries(dataType),
                errorCount,
            )

            // Content-type errors use the delegate's count instead of resolveMaxRetries.
            error is HttpDataSource.InvalidContentTypeException -> evaluateRetryOrNoRetry(
                delegateRetryCount(
                    dataType,
                ),
                errorCount,
            )

            error is HttpDataSource.HttpDataSourceException -> {
                // Only the causes are searched here; before playback has started, a socket timeout
                // anywhere under the HTTP exception gets no retry.
                if (!playStarted && hasCauseOfType(error.cause, SocketTimeoutException::class.java)) {
                    return -9223372036854775807L
                } else if (error.reason in retryableReasons) {
                    evaluateRetryOrNoRetry(delegateRetryCount(dataType), errorCount)
                } else {
                    // Unlisted reasons keep backing off with no count limit from this policy.
                    calculateBackoff(errorCount)
                }
            }
            error is ParserException -> {
                // The search includes the ParserException itself; XML parse failures retry with
                // backoff only for manifests, while other types defer to the delegate.
                if (hasCauseOfType(error, XmlPullParserException::class.java)) {
                    when (dataType) {
                        4 -> return calculateBackoff(errorCount)
                        else -> delegate.getRetryDelayMsFor(loadErrorInfo)
                    }
                } else {
                    return delegate.getRetryDelayMsFor(loadErrorInfo)
                }
            }

            else -> delegate.getRetryDelayMsFor(loadErrorInfo)
        }
    }

    /**
     * Runs for every failed load, not only DRM ones; a missing status code is sent as the string
     * "null" and a missing message as an empty string.
     */
    private fun reportKeyError(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo) {
        val error = loadErrorInfo.exception
        val statusCode = httpStatusCodeOrNull(error)

        playerComponentFactory.eventSubscriptionManager()?.publish(
            LoadErrorHandlingEvent(
                loadErrorInfo.exception,
                mapOf(
                    "keyUrl" to loadErrorInfo.loadEventInfo.uri.toString(),
                    "KeyErrorMessage" to (loadErrorInfo.exception.message ?: ""),
                    "KeyHttpStatusCode" to statusCode.toString(),
                    "KeyBytesLoaded" to loadErrorInfo.loadEventInfo.bytesLoaded.toString(),
                    "KeyLoadDuration" to loadErrorInfo.loadEventInfo.loadDurationMs.toString(),
                ),
            ),
        )
    }

    private fun Int.operationName(): String = when (this) {
        1 -> "open"
        2 -> "read"
        3 -> "close"
        else -> "unknown"
    }

    /**
     * Examples: 1 gives 1st, 22 gives 22nd, 11 gives 11th because 11 to 13 suppress the suffix,
     * and 112 gives 112th via index 12.
     */
    private fun Int.toOrdinal() = buildString {
        append(this@toOrdinal)
        val index = this@toOrdinal % 100
        when (this@toOrdinal % 10) {
            1 -> "st".takeUnless { index in (11..13) }
            2 -> "nd".takeUnless { index in (11..13) }
            3 -> "rd".takeUnless { index in (11..13) }
            else -> "th"
        }.let { append(it ?: "th") }
    }

    /**
     * Manifest, media, media initialization and ad loads are capped at 4 errors, type 7 at 6,
     * others at the delegate's count.
     */
    private fun resolveMaxRetries(dataType: Int) = when (dataType) {
        4 -> 4
        1 -> 4
        2 -> 4
        6 -> 4
        3 -> throw IllegalArgumentException(dataTypeName(dataType) + " data type not supported")
        7 -> 6
        else -> delegateRetryCount(dataType)
    }

    private fun delegateRetryCount(dataType: Int): Int =
        delegate.getMinimumLoadableRetryCount(dataType)

    /**
     * A null throwable gives an empty sequence and so null; otherwise the first LicenseException
     * in the chain supplies its own status code.
     */
    private fun httpStatusCodeOrNull(throwable: Throwable?): Int? {
        return when (throwable) {
            is HttpDataSource.InvalidResponseCodeException -> throwable.responseCode
            else -> {
                val licenseException = generateSequence(throwable) { it.cause }
                    .firstNotNullOfOrNull { exception -> exception as? LicenseException }
                licenseException?.httpStatusCode
            }
        }
    }

    /**
     * Checks run in order: the explicit no-retry flag, any HTTP status code, timeout, then network
     * error; anything else is not retried.
     */
    private fun calculateDrmRetryDelayMs(
        exception: Throwable,
        errorCount: Int,
    ): Long {
        // the first license exception in the cause chain, else the exception itself
        val error = generateSequence(exception) { it.cause }.firstNotNullOfOrNull { it as? LicenseException }
            ?: exception

        // Example: a timeout LicenseException with no status code and no no-retry flag is retried
        // at once (0 ms), and a transport error on its 3rd occurrence waits 800 ms.
        return when {
            (error as? LicenseException)?.mustNotBeRetried == true -> -9223372036854775807L
            httpStatusCodeOrNull(error) != null -> -9223372036854775807L
            error.isTimeout() -> 0L
            error.isNetworkError() -> null
            else -> -9223372036854775807L
        } ?: calculateBackoff(errorCount)
    }

    /**
     * A LicenseException is judged by its own flag only; other throwables by an exact
     * SocketTimeoutException in their chain.
     */
    private fun Throwable?.isTimeout(): Boolean {
        return when (this) {
            is LicenseException -> isTimeout
            else -> hasCauseOfType(this, SocketTimeoutException::class.java)
        }
    }

    /**
     * Only the throwable itself is examined, not its causes.
     */
    private fun Throwable?.isNetworkError(): Boolean {
        return when (this) {
            is LicenseException -> isTransportError
            is HttpDataSource.HttpDataSourceException -> reason in networkErrorReasons
            else -> false
        }
    }

    /**
     * Backoff increasing by step of 400ms upto 2s, after that it's
     * constant
     */
    private fun calculateBackoff(errorCount: Int): Long {
        // Examples: errorCount 1 gives 0, 3 gives 800, 5 gives 1600, and 6 or more give 2000 ms.
        return min(((errorCount - 1) * 400L), 2000L)
    }

    private fun evaluateRetryOrNoRetry(
        minCount: Int,
        errorCount: Int,
    ): Long {
        // Inclusive: with minCount 4 the 4th error is still retried and the 5th is not.
        return if (minCount >= errorCount) {
            calculateBackoff(errorCount)
        } else {
            -9223372036854775807L
        }
    }

    companion object
}
