/*
 * Turns tile problems into error logs through Log2. Each log is tagged with a
 * DrareLiaExceptionName and carries an ErrorReport marker holding the tileId and the exception
 * name. Timeout and retry-limit reports are logged on every call. Information reports are checked
 * against a per-instance map from tile id to the last reported information value. A repeat of that
 * value is logged only at debug level, while a different value is logged as an error and replaces
 * the stored entry.
 */
package app.drarelia

import app.report.ErrorReport
import logging.Log2
import logging.MarkerFactory

class DrareLiaReportManagerImpl : DrareLiaReportManager {
    /**
     * Holds at most one entry per tile id. Nothing in this class removes entries, so the map grows
     * with the number of distinct tiles reported.
     */
    private val reportedInformation = mutableMapOf<String, String>()

    override fun reportTimeout(
        tileId: String,
        url: String,
        retryAttemptsCount: Int,
        retryMaxAttempts: Long,
    ) = ErrorReport().let {
        val name = DrareLiaExceptionName.DrareLiaTimeoutReached
        Log2.error(
            it.attach(buildLogAttributes(tileId, name)),
            tag = name.value,
        ) {
            // For example, retryAttemptsCount 2, retryMaxAttempts 3, tileId "t1" and url "u" give
            // "[DrareLia] Timeout reached (attempt=2 of 3) for tileId: t1, url: u".
            timeoutMessage(
                retryAttemptsCount,
                retryMaxAttempts,
                tileId,
                url,
            )
        }
    }

    /**
     * Two markers are attached in order: first maximumNumberOfRetries, then the shared tileId and
     * exception attributes inside let.
     */
    override fun reportRetryLimit(tileId: String, retryMaxAttempts: Long, url: String) = ErrorReport().attach(
        MarkerFactory.create("maximumNumberOfRetries" to retryMaxAttempts),
    ).let {
        val name = DrareLiaExceptionName.DrareLiaMaximumNumberRetriesReached
        Log2.error(
            marker = it.attach(buildLogAttributes(tileId, name)),
            tag = name.value,
        ) { retryLimitMessage(url, tileId, retryMaxAttempts) }
    }

    /**
     * Example for tile t1: NoMetadata twice gives one error and one debug line. NoMetadata,
     * NoRefreshAction, NoMetadata gives three errors, because each call differs from the stored
     * value.
     */
    override fun reportInformation(tileId: String, informationType: DrareLiaInformationType) {
        if (reportedInformation.containsKey(tileId)) {
            // Only value strings are compared. Two InvalidTypeOrValue reports with different
            // itemType or itemValue share the value "InvalidType", so the second is logged only at
            // debug level.
            if (reportedInformation[tileId] == informationType.value) {
                Log2.debug(tag = "Browse-DrareLia") {
                    incorrectInformationMessage(tileId, informationType)
                }
                return
            }
        }
        // The when covers all three subtypes. For example, InvalidTypeOrValue("", "x") for t1
        // gives "InvalidTypeOrValue tileId=t1, type=, value=x", which is logged with the
        // "[DrareLia] " prefix.
        val extraInfo = when (informationType) {
            DrareLiaInformationType.NoRefreshAction -> "NoRefreshAction on Tile for tileId=$tileId"
            DrareLiaInformationType.NoMetadata -> "DrareLia is null"
            is DrareLiaInformationType.InvalidTypeOrValue ->
                "InvalidTypeOrValue tileId=$tileId, type=${informationType.itemType}, value=${informationType.itemValue}"
        }
        ErrorReport().attach(
            MarkerFactory.create("informationType" to informationType.value),
        ).let {
            val name = DrareLiaExceptionName.DrareLiaIncorrectInformation
            Log2.error(
                marker = it.attach(buildLogAttributes(tileId, name)),
                tag = name.value,
            ) { extraInfo.withPrefix() }
        }
        // The value is stored only after the error is logged, so the next identical report for
        // this tile becomes a debug line.
        reportedInformation[tileId] = informationType.value
    }

    private fun timeoutMessage(
        attempt: Int,
        maximumNumberOfRetries: Long,
        tileId: String,
        url: String,
    ): String = "Timeout reached (attempt=$attempt of $maximumNumberOfRetries) for tileId: $tileId, url: $url".withPrefix()

    private fun String.withPrefix() = "[DrareLia] $this"

    private fun retryLimitMessage(url: String, tileId: String, maximumNumberOfRetries: Long) =
        "[DrareLia] url=$url, tileId=$tileId, maximumNumberOfRetries=$maximumNumberOfRetries"

    /**
     * All three error reports use this marker, with fixed key names tileId and drareLiaException.
     */
    private fun buildLogAttributes(tileId: String, exceptionName: DrareLiaExceptionName) =
        MarkerFactory.create(
            "tileId" to tileId,
            "drareLiaException" to exceptionName.value,
        )

    /**
     * Interpolates informationType through its toString, not through its value field.
     */
    private fun incorrectInformationMessage(tileId: String, informationType: DrareLiaInformationType) =
         "[DrareLia] Incorrect information already reported for tileId=$tileId with informationType=$informationType"
}
