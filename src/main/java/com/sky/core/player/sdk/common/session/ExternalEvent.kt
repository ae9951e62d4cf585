/*
 * Pairs an event type with optional untyped data, which defaults to null.
 */
package com.sky.core.player.sdk.common.session

data class ExternalEvent(
    val eventType: ExternalEventType,
    val eventData: Any? = null
)
