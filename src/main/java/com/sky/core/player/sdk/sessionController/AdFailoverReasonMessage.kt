/*
 * Builds a log line that names an ad failover reason and its detail.
 */
package com.sky.core.player.sdk.sessionController

internal class AdFailoverReasonMessage(
    val reason: String,
    val detail: String,
) : () -> String {
    override fun invoke() = "onAdFailoverReason $reason: $detail"
}
