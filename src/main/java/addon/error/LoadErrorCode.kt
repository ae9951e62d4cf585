/*
 * Lists load error codes, each pairing a code with a reason and fatality flag.
 */
package addon.error

enum class LoadErrorCode(val code: String, private val reason: String, private val isFatal: Boolean) {
    CDN_FAILOVER(code = "CV001", reason = "CDN failed", isFatal = false),
}
