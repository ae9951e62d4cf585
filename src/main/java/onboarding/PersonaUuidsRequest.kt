package onboarding

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A profile's chosen assets (the kotlinx twin of the backend's SaveOnboardingChoicesRequest). */
@Serializable
@SerialName("com.dortano.backend.useronboarding.dto.SaveOnboardingChoicesRequest")
data class PersonaUuidsRequest(
    val uuids: List<String>,
)
