/*
 * Holds one ad verification entry as mutable fields that can be filled in after construction.
 */
package com.sky.core.player.addon.common.metadata

/**
 * Every field defaults to null except trackingEvents, which starts as an empty list but can still
 * be set to null.
 */
data class AdVerification (
    var vendor: String? = null,
    var javaScriptResource: JavaScriptResource? = null,
    var trackingEvents: List<Tracking>? = listOf(),
    var verificationParams: String? = null,

)
