/*
 * Models an ad verification entry decoded with kotlinx.serialization and converts it into the
 * player's common metadata types. The nested classes hold the raw decoded fields. The transient
 * verifications property is built once, when the object is constructed, from vendor,
 * javaScriptResource, trackingEvents and verificationParameters. It is null whenever
 * javaScriptResource is null.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics.models

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import com.sky.core.player.addon.common.metadata.Extension as AdExtension
import com.sky.core.player.addon.common.metadata.AdVerification as Verification
import com.sky.core.player.addon.common.metadata.JavaScriptResource as ViewabilityResource
import com.sky.core.player.addon.common.metadata.Tracking
import com.sky.core.player.addon.common.metadata.TrackingType

/**
 * Only vendor is required; every other field defaults to null, so entries that lack those keys
 * still decode.
 */
@Instrumented
@Serializable
data class AdVerification(
    private val vendor:String,
    private val javaScriptResource: List<JavaScriptResource>? = null,
    private val verificationParameters: String? = null,
    private val executableResource : List<ExecutableResource>? = null,
    private val trackingEvents : List<TrackingEvent>? = null
) {
    /**
     * These fields are passed on to ViewabilityResource in the order uri, apiFramework,
     * browserOptional, not in the order they are declared here.
     */
    @Instrumented
    @Serializable
    data class JavaScriptResource(
        val apiFramework: String? = null,
        val browserOptional: String? = null,
        val uri : String? = null
    )
    @Instrumented
    @Serializable
    data class ExecutableResource(
        private val apiFramework: String? = null,
        private val type: String? = null,
        private val uri : String? = null
    )
    @Instrumented
    @Serializable
    data class TrackingEvent(
        val event : String? = null,
        val url : String? = null
    )

    // One verification per JavaScript resource, all sharing the same mapped tracking events
    @Transient
    val verifications: AdExtension.AdVerificationExtension? = javaScriptResource?.let { resources ->
        val viewabilityResources = resources
            .map {
                // Arguments are positional, so swapping them would silently mix up the uri and the
                // apiFramework.
                ViewabilityResource(
                    it.uri,
                    it.apiFramework,
                    it.browserOptional
                )
            }
        /**
         * A missing trackingEvents list gives every verification an empty event list rather than
         * null, and an event with no name is passed to TrackingType.getTrackingType as an empty string.
         */
        val events = trackingEvents
            ?.map {
                Tracking(
                    it.url,
                    TrackingType.getTrackingType(it.event ?: "")
                )
            }
            ?: emptyList()
        /**
         * An empty javaScriptResource list gives an extension that holds an empty verification
         * list, not null.
         */
        AdExtension.AdVerificationExtension(
            viewabilityResources
                .map { resource ->
                    Verification(vendor, resource, events, verificationParameters)
                }
                .toMutableList()
        )
    }
}
