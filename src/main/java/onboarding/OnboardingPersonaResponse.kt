package onboarding

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The answer to saving a profile's onboarding choices (the kotlinx twin of the backend's
 * SaveOnboardingChoicesResponse): the choices as saved.
 */
@Serializable
@SerialName("com.dortano.backend.useronboarding.dto.SaveOnboardingChoicesResponse")
data class OnboardingPersonaResponse(
    val data: Data,
) {
    @Serializable
    @SerialName("com.dortano.backend.useronboarding.dto.OnboardingChoicesDataDto")
    data class Data(
        val choices: ChoicesDto,
    )
}
