/*
 * Serializable wrapper carrying one AssetCampaign in its onboarding field, under a fixed serial
 * name.
 */
package onboarding

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.useronboarding.dto.DataDto")
@Instrumented
data class DataDto(
    val onboarding: AssetCampaign
)
