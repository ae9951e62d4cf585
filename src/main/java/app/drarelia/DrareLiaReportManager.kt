/*
 * Reporting contract for tile-level problems: timeouts, exhausted retries, and missing or invalid
 * information.
 */
package app.drarelia

interface DrareLiaReportManager {
    fun reportTimeout(tileId: String, url: String, retryAttemptsCount: Int, retryMaxAttempts: Long)
    fun reportRetryLimit(tileId: String, retryMaxAttempts: Long, url: String)
    fun reportInformation(tileId: String, informationType: DrareLiaInformationType)
}
