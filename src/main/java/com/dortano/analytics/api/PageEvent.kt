/*
 * Defines a closed set of page events, each a data class that hands a fixed tracking name and its
 * attribute map up to TrackingMarker. The map defaults to empty. Because these are data classes,
 * equality and hashing depend only on att. Each toString is overridden so logs show the tracking
 * name rather than the Kotlin class name.
 */
package com.dortano.analytics.api

import tracking2.TrackingMarker

/**
 * Marker class for page events
 */
public sealed class PageEvent(
    override val name: String,
    override val attributes: Map<String, Any>,
) : TrackingMarker(name, attributes) {

    public data class IxviRixEvent(val att: Map<String, Any> = emptyMap()) :
        PageEvent("IxviRix", att) {
        /**
         * Overridden so logs show the tracking name, e.g. "IxviRix(att={})".
         */
        override fun toString(): String = "IxviRix(att=$att)"
    }

    /**
     * Keep the name passed to PageEvent and the toString prefix identical. For example,
     * PaywallEvent(mapOf("a" to 1)) logs as Paywall(att={a=1}).
     */
    public data class PaywallEvent(val att: Map<String, Any> = emptyMap()) :
        PageEvent("Paywall", att) {
        override fun toString(): String = "Paywall(att=$att)"
    }

    public data class ImmersiveOfferEvent(val att: Map<String, Any> = emptyMap()) :
        PageEvent("ImmersiveOffer", att) {
        override fun toString(): String = "ImmersiveOffer(att=$att)"
    }

    public data class FixBillingPageEvent(val att: Map<String, Any> = emptyMap()) :
        PageEvent("FixBillingPage", att) {
        override fun toString(): String = "FixBillingPage(att=$att)"
    }

    public data class SampleEvent(val att: Map<String, Any> = emptyMap()) :
        PageEvent("Sample", att) {
        override fun toString(): String = "Sample(att=$att)"
    }

    public data class FreeTierRoadblockEvent(val att: Map<String, Any> = emptyMap()) :
        PageEvent("FreeTierRoadblock", att) {
        override fun toString(): String = "FreeTierRoadblock(att=$att)"
    }

    public data class VeldeTroRoadblockEvent(val att: Map<String, Any> = emptyMap()) :
        PageEvent("VeldeTroRoadblock", att) {
        override fun toString(): String = "VeldeTroRoadblock(att=$att)"
    }

    public data class ImmersiveEvent(val att: Map<String, Any> = emptyMap()) :
        PageEvent("Immersive", att) {
        override fun toString(): String = "Immersive(att=$att)"
    }

    /**
     * A new event needs both a tracking name and a matching toString, as in the nine subclasses
     * above.
     */
    public data class NoAccessRoadblockEvent(val att: Map<String, Any> = emptyMap()) :
        PageEvent("NoAccessRoadblock", att) {
        override fun toString(): String = "NoAccessRoadblock(att=$att)"
    }

}
