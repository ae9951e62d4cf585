/*
 * Holds the inputs for a VPI playout request, with a mutable builder for setting them step by
 * step. build copies every field across and fails if either of the two required ones is unset.
 */
package com.sky.core.player.sdk.vpi

import com.sky.core.player.sdk.common.ovp.OVP
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import com.sky.core.player.sdk.util.Capabilities

data class VpiPlayoutParams(
    val sessionItem: SessionItemBase,
    val isPrefetch: Boolean,
    val isVariantCapable: Boolean,
    val sessionCapabilities: Capabilities,
    val sessionMetadata: SessionMetadata?,
    val externalVpiHeaders: Map<String, String>?,
    val isDrmAuthEnabled: Boolean?,
    val experience: OVP.Experience?,
    val experienceEntryPointMetadataToken: String?,
) {
    /**
     * isPrefetch and isVariantCapable default to false. Every other field starts as null until it
     * is assigned, in any order.
     */
    class Builder {
        var sessionItem: SessionItemBase? = null
        var isPrefetch: Boolean = false
        var isVariantCapable: Boolean = false
        var sessionCapabilities: Capabilities? = null
        var sessionMetadata: SessionMetadata? = null
        var externalVpiHeaders: Map<String, String>? = null
        var isDrmAuthEnabled: Boolean? = null
        var experience: OVP.Experience? = null
        var experienceEntryPointMetadataToken: String? = null

        fun build(): VpiPlayoutParams {
            // error throws IllegalStateException when sessionItem or sessionCapabilities is still
            // null. The optional fields pass through as null.
            return VpiPlayoutParams(
                sessionItem = sessionItem ?: error("sessionItem must be initialized"),
                isPrefetch = isPrefetch,
                isVariantCapable = isVariantCapable,
                sessionCapabilities = sessionCapabilities ?: error("sessionCapabilities must be initialized"),
                sessionMetadata = sessionMetadata,
                externalVpiHeaders = externalVpiHeaders,
                isDrmAuthEnabled = isDrmAuthEnabled,
                experience = experience,
                experienceEntryPointMetadataToken = experienceEntryPointMetadataToken,
            )
        }
    }

    /**
     * An empty companion, which lets extensions be written against VpiPlayoutParams.Companion.
     */
    companion object
}
