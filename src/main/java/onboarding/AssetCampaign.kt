package onboarding

import dto.GroupDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The onboarding set-up that the onboarding call answers under "onboarding" (the kotlinx twin of
 * the backend's OnboardingDto): its loading time in seconds (absent when not set), the selection
 * cap and the group of rails to choose from.
 */
@Serializable
@SerialName("com.dortano.backend.useronboarding.dto.OnboardingDto")
data class AssetCampaign(
    val loadingTime: Int? = null,
    val maxOptions: Int,
    val group: GroupDto,
)
