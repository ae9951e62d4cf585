/*
 * Builds a NonLinearAdEvent holding watched, shown and ended callbacks for one ad and passes it to
 * the session event listener wrapper; with no wrapper nothing is built and the result is null.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.NonLinearAdData

/**
 * A function lambda that builds the non-linear ad event and passes it to onShowNonLinearAd(eventData)
 */
internal class ShowNonLinearAdAction(
    private val impl: SessionControllerImpl,
    private val data: NonLinearAdData
) : () -> Unit? {
    override fun invoke(): Unit? =
        impl.sessionEventListenerWrapper?.run {
            // The shown callback exists only for ads with variants.
            val eventData = NonLinearAdEvent(
                onAdsWatchedAction = NonLinearAdWatchedAction(data = data, impl = impl),
                onAdsShownAction = if (data.variants.isNotEmpty()) NonLinearAdShownAction(
                    data = data,
                    impl = impl
                ) else null,
                onAdsEndedAction = NonLinearAdEndedAction(data = data, impl = impl)
            )

            onShowNonLinearAd(eventData)
        }
}
