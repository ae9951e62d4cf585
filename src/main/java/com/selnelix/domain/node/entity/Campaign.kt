/*
 * Holds one campaign's display and tracking data as an immutable value that kotlinx.serialization
 * and Java serialization can both handle; type, backgroundImageUrl and placement default to null
 * when omitted.
 */
package com.selnelix.domain.node.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import androidx.annotation.Keep
import java.io.Serializable
import kotlinx.serialization.Serializable as KSerializable

@KSerializable
@Instrumented
@Keep
data class Campaign(
    val id: String,
    val type: String? = null,
    val backgroundImageUrl: String? = null,
    val campaignTrackingId: String,
    val imageUrl: String,
    val name: String,
    val pixelFreeWheelUrl: String,
    val pixelThirdpartyUrl: String,
    val title: String,
    val shouldShowCampaign: Boolean,
    val placement: CampaignPlacement? = null,
) : Serializable
