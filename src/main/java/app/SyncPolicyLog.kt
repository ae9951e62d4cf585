/*
 * Supplies a log message for a failed attempt to set the offline sync policy.
 */
package app

internal class SyncPolicyLog(private val enabled: Boolean) : Function0<String> {
    override fun invoke(): String = "Failed to set sync policy offline to $enabled"
}
