package com.comcast.helio.api.player

import android.content.Context
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.comcast.helio.subscription.EventSubscriptionManager

/**
 * Player components built from one settings object, sharing an optional event subscription and a
 * context that is set late.
 */
abstract class BasePlayer(
    val playerSettings: PlayerSettings
) : PlayerComponentFactory {

    var subscription: EventSubscriptionManager? = null

    /**
     * Accessing this before it is assigned throws UninitializedPropertyAccessException, so
     * initialize must run before anything reads the context.
     */
    lateinit var applicationContext: Context

    /**
     * Wraps the given control in two layers: memory limiting sits directly on the delegate, and
     * buffering sits outside it and sees calls first. Both capture the subscription at call time,
     * so one set later does not reach controls already created.
     */
    internal fun createSession(wrapper: LoadControl): LoadControl =
        BufferingLoadControl(
            loadControl = MemoryLimitingLoadControl(
                loadControl = wrapper,
                eventSubscriptionManager = subscription
            ),
            eventSubscriptionManager = subscription
        )

    /** The subscription set before initialize (null until then); components publish warnings and errors through it. */
    override fun eventSubscriptionManager(): EventSubscriptionManager? = subscription

    /** The settings' default track selector parameters for the application context. */
    override fun trackSelectorParameters(): DefaultTrackSelector.Parameters =
        playerSettings.defaultTrackSelectorParametersProvider(applicationContext)

    internal abstract fun initialize(applicationContext: Context)
}
