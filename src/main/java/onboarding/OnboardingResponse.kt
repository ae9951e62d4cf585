package onboarding

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The onboarding call's answer (the kotlinx twin of the backend's GetOnboardingChoicesDto). */
@Serializable
@SerialName("com.dortano.backend.useronboarding.dto.GetOnboardingChoicesDto")
data class OnboardingResponse(
    val data: DataDto,
    val errors: List<ErrorsDto>? = null,
)
