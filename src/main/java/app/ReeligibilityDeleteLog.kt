/*
 * Log message supplier naming an outdated id removed from the re-eligibility list.
 */
package app

internal class ReeligibilityDeleteLog(val outdatedId: String) : Function0<Any> {
    override fun invoke() = "Deleting outdated id $outdatedId from re-eligibility list."
}
