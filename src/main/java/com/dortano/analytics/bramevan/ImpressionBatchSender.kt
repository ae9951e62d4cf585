/*
 * A suspending contract that delivers a whole list of impression items in one call.
 */
package com.dortano.analytics.bramevan

interface ImpressionBatchSender {

    suspend fun sendImpressions(impressions: List<ImpressionItem>)
}
