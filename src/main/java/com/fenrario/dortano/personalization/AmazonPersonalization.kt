/*
 * Builds Amazon TV personalization helpers on first use and pushes subscription entitlements to
 * the platform. The helpers for watch activity, profile and persona exist only when a playback
 * receiver was supplied. The watch list helper exists only when a customer list receiver was
 * supplied. Otherwise each of these reads as null, so callers must use safe calls. Subscription,
 * history, clock, id and session helpers depend only on the context. Each lazy helper is created
 * once and then reused.
 */
package com.fenrario.dortano.personalization

import android.content.Context
import com.amazon.tv.developer.sdk.content.entitlement.AmazonSubscriptionEntitlementReceiver
import com.amazon.tv.developer.sdk.content.entitlement.model.AmazonSubscriptionEntitlement
import com.amazon.tv.developer.sdk.content.personalization.AmazonCustomerListReceiver
import com.amazon.tv.developer.sdk.content.personalization.AmazonPlaybackReceiver
import com.newrelic.agent.android.instrumentation.Instrumented
import com.fenrario.dortano.personalization.events.Entitlement

@Instrumented
class AmazonPersonalization(
    private val context: Context,
    private val playbackReceiver: AmazonPlaybackReceiver? = null,
    private val customerListReceiver: AmazonCustomerListReceiver? = null,
) {
    val profileProvider by lazy {
        playbackReceiver?.let { AmazonPersonalizationProfileProvider(it) }
    }

    val watchActivity by lazy {
        playbackReceiver?.let { AmazonPersonalizationWatchActivity(it) }
    }

    val watchList by lazy {
        // Smart cast on the private constructor property lets the receiver be passed directly once
        // the null check passes.
        customerListReceiver?.let { AmazonPersonalizationWatchList(customerListReceiver) }
    }

    val persona by lazy {
        // Receives the whole personalization object rather than the receiver, yet is still gated
        // on the playback receiver being present.
        playbackReceiver?.let { AmazonPersonalizationPersona(this@AmazonPersonalization) }
    }

    val subscriptionProvider by lazy {
        AmazonPersonalizationSubscription(context)
    }

    val historyProvider by lazy {
        AmazonPersonalizationHistoryProvider(context)
    }

    private val clockProvider by lazy {
        AmazonPersonalizationClockProvider()
    }

    private val idProvider by lazy {
        AmazonPersonalizationIdProvider()
    }

    private val sessionProvider by lazy {
        AmazonPersonalizationSessionProvider(context)
    }

    /**
     * Maps each entitlement's name, start and end into one subscription entitlement, keeping list
     * order; an empty list produces an empty subscription list.
     */
    fun syncEntitlements(entitlements: List<Entitlement>) {
        val subscriptions = entitlements.map {
            AmazonSubscriptionEntitlement.builder()
                .subscriptionId(it.name)
                .acquisitionTimestampMs(it.start)
                .expirationTimestampMs(it.end)
                .build()
        }
        // The singleton receiver is fetched from the context on every call rather than held in a
        // field.
        AmazonSubscriptionEntitlementReceiver.getInstance(context).setSubscriptions(subscriptions)
    }

    companion object
}
