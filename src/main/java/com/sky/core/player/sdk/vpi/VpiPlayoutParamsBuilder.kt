/*
 * Each setter writes its argument straight into the builder with apply, so calls may come in any
 * order, a later call for the same field overwrites an earlier one, and fields never set are left
 * as the builder has them.
 */
package com.sky.core.player.sdk.vpi

import app.player3.SessionMetadata
import com.sky.core.player.sdk.common.ovp.OVP
import app.player3.SessionItemBase
import com.sky.core.player.sdk.util.Capabilities

/**
 * Chained form of [VpiPlayoutParams.Builder], as OVPServiceImpl builds its playout requests:
 * `VpiPlayoutParams.builder().sessionItem(item).prefetch(false)...build()`. Each call sets one
 * field of the builder and returns the same builder.
 */
fun VpiPlayoutParams.Companion.builder() = VpiPlayoutParams.Builder()

fun VpiPlayoutParams.Builder.sessionItem(sessionItem: SessionItemBase) = apply { this.sessionItem = sessionItem }
fun VpiPlayoutParams.Builder.prefetch(isPrefetch: Boolean) = apply { this.isPrefetch = isPrefetch }
fun VpiPlayoutParams.Builder.variantCapable(isVariantCapable: Boolean) = apply { this.isVariantCapable = isVariantCapable }
fun VpiPlayoutParams.Builder.sessionCapabilities(capabilities: Capabilities) = apply { sessionCapabilities = capabilities }
/**
 * A null metadata is stored as given, replacing any value set before.
 */
fun VpiPlayoutParams.Builder.sessionMetadata(metadata: SessionMetadata?) = apply { sessionMetadata = metadata }
/**
 * Sets the builder's externalVpiHeaders; a null map is passed through as is.
 */
fun VpiPlayoutParams.Builder.sessionMetadataHeaders(headers: Map<String, String>?) = apply { externalVpiHeaders = headers }
fun VpiPlayoutParams.Builder.drmAuthEnabled(enabled: Boolean?) = apply { isDrmAuthEnabled = enabled }
fun VpiPlayoutParams.Builder.experience(experience: OVP.Experience?) = apply { this.experience = experience }
fun VpiPlayoutParams.Builder.experienceEntryPointMetadataToken(token: String?) = apply { experienceEntryPointMetadataToken = token }
