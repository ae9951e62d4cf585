package account.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire keys are all lowercase, so each property maps explicitly; consentmanagement may be absent
 * or null, while profileid and trackingid must be present.
 */
@Serializable
@SerialName("com.dortano.backend.account.dto.IdDto")
@Instrumented
internal data class IdDto(
    @SerialName("aliases")
    val aliases: Aliases,
    @SerialName("obfuscatedids")
    val obfuscatedIds: ObfuscatedIdsDto,
    @SerialName("consentmanagement")
    val consentManagement: ConsentManagement?,
    @SerialName("profileid")
    val profileId: String,
    @SerialName("trackingid")
    val trackingId: String
)
