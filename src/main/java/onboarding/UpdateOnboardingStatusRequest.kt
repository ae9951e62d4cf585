/*
 * Request body with a single status string, serialized under a fixed explicit name.
 */
package onboarding

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.useronboarding.dto.UpdateOnboardingStatusRequest")
data class UpdateOnboardingStatusRequest(val status: String)
