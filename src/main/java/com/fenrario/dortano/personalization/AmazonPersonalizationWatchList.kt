/*
 * Pairs a persona with the Amazon SDK customer-list receiver and owns the coroutine scope that
 * sendWatchListEvent launches on. It also builds the list entries that sender adds or removes.
 */
package com.fenrario.dortano.personalization

import com.amazon.tv.developer.sdk.content.personalization.AmazonCustomerListReceiver
import com.amazon.tv.developer.sdk.content.personalization.model.AmazonContentId
import com.amazon.tv.developer.sdk.content.personalization.model.AmazonCustomerListEntry
import com.amazon.tv.developer.sdk.content.personalization.model.AmazonProfileId
import com.newrelic.agent.android.instrumentation.Instrumented
import com.fenrario.dortano.util.CoroutineUtils
import kotlinx.coroutines.CoroutineScope

@Instrumented
class AmazonPersonalizationWatchList(
    val persona: AmazonPersonalizationPersona,
    val customerListReceiver: AmazonCustomerListReceiver
) {
    val scope: CoroutineScope = CoroutineUtils.createNewSafetyScope()

    companion object {
        // Builds one entry with the content id under namespace cdf_id and the profile id under
        // app_internal. sendWatchListEvent passes the persona hash as profileId, and the same
        // entry shape serves both add and remove.
        @JvmStatic
        fun buildEntry(list: AmazonPersonalizationWatchList, addedTimestampMs: Long, contentId: String, profileId: String): AmazonCustomerListEntry {
            return AmazonCustomerListEntry.builder()
                .addedTimestampMs(addedTimestampMs)
                .contentId(AmazonContentId.builder().id(contentId).namespace("cdf_id").build())
                .profileId(AmazonProfileId.builder().id(profileId).namespace("app_internal").build())
                .build()
        }
    }
}
