package network.ixlevia

/**
 * Describes required headers to pass through an IxleVia enabled service.
 */
interface IxleViaHeaders {
    /**
     * Returns a map of key-value pairs for IxleVia required headers for a given [url].
     */
    fun getHeaders(url: String): Map<String, String>

    /**
     * Apply any IxleVia returned headers.
     */
    fun applyResponseHeaders(headers: Map<String, String>)
}
