/*
 * Answers data requests from the Amazon data integration SDK. Each request builds a new
 * PersonalizationRepository around the receiver that the SDK passes in. A playback request only
 * forces the playback subscriber to be created. A customer-list request of type 0 streams
 * watchlist entries back through the subscriber's own receiver. Entitlement requests do nothing.
 */
package com.fenrario.dortano.personalization

import com.amazon.tv.developer.sdk.personalization.AmazonCustomerListReceiver
import com.amazon.tv.developer.sdk.personalization.AmazonDataIntegrationService
import com.amazon.tv.developer.sdk.personalization.AmazonEntitlementReceiver
import com.amazon.tv.developer.sdk.personalization.AmazonPlaybackReceiver
import com.fenrario.dortano.util.Logger

import kotlinx.coroutines.launch

import partnerdata.CustomerListEventSubscriber
import partnerdata.PersonalizationRepository

class AmazonPersonalizationService : AmazonDataIntegrationService() {
    override fun getRecentPlaybackEventsSince(
        playbackReceiver: AmazonPlaybackReceiver,
        since: Long,
    ) {
        val repository = PersonalizationRepository(application.applicationContext, playbackReceiver = playbackReceiver)
        // Reading the lazily created subscriber initialises it.
        repository.playbackSubscriber
    }

    override fun getAllCustomerListEntries(
        customerListReceiver: AmazonCustomerListReceiver?,
        customerListType: Int,
    ) {
        // Only list type 0 is served. Any other type, or a null receiver for type 0, is logged and
        // returns without calling a receiver.
        when (customerListType) {
            0 -> {
                if (customerListReceiver == null) {
                    Logger.error("APService", "Unexpected null customerListReceiver in getAllCustomerListEntries")
                    return
                }
                val repository = PersonalizationRepository(application.applicationContext, receiver = customerListReceiver)
                // If customerListSubscriber is null, this method sends nothing and does not
                // complete the receiver.
                repository.customerListSubscriber?.let { sendCustomerListToAmazon(it) }
            }
            else -> Logger.error("APService", "Unexpected AmazonCustomerListType in getAllCustomerListEntries")
        }
    }

    override fun getAllContentEntitlements(contentEntitlementReceiver: AmazonEntitlementReceiver?) {
    }

    override fun getAllSubscriptionEntitlements(subscriptionEntitlementReceiver: AmazonEntitlementReceiver?) {
    }

    private fun sendCustomerListToAmazon(eventSubscriber: CustomerListEventSubscriber) {
        // Collection runs on the subscriber's scope, so the override returns before any entry is
        // sent.
        eventSubscriber.scope.launch {
            eventSubscriber.sendWatchlistFlow.collect {
                // Empty emissions are skipped. From a non-empty one, only the first item's entries
                // are sent, one sendEntry each, and then the request is completed. For example,
                // two items with three entries in the first give three sends, and the second item
                // is ignored.
                if (it.isNotEmpty()) {
                    val watchListEntries = it.first().customerListEntries

                    for (event in watchListEntries) {
                        Logger.info("APService-CL", "Sending customer list entry to amazon: $event")
                        eventSubscriber.customerListReceiver.sendEntry(event.amazonEntry)
                    }
                    eventSubscriber.customerListReceiver.onRequestComplete(AmazonApi.DIS_NETWORK_FAILURE)
                }
            }
        }
    }
}
