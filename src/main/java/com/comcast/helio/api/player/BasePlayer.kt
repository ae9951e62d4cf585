package com.comcast.helio.api.player

import android.content.Context
import androidx.media3.exoplayer.m_2
import androidx.media3.exoplayer.w2_2
import com.comcast.helio.subscription.EventSubscriptionManager

/**
 * Player components built from one settings object, sharing an optional event subscription and a
 * context that is set late.
 */
abstract class BasePlayer(
    val playerSettings: PlayerSettings
) : PlayerComponentFactory {

    override var subscription: EventSubscriptionManager? = null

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
    internal fun createSession(wrapper: m_2): w2_2 =
        BufferingLoadControl(
            target = MemoryLimitingLoadControl(
                delegate = wrapper,
                subscription = subscription
            ),
            subscription = subscription
        )

    internal abstract fun initialize(applicationContext: Context)
}
