/*
 * Records a mobile alias and its verification state for kotlinx.serialization.
 */
package account.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The three nullable fields have no defaults, so default Json settings still expect their keys.
 */
@Serializable
@SerialName("com.dortano.backend.account.dto.MobileDto")
@Instrumented
data class MobileDto(
    @SerialName("alias")
    val alias: String,
    @SerialName("verified")
    val verified: Boolean?,
    @SerialName("registrationdate")
    val registrationDate: String?,
    @SerialName("verificationdate")
    val verificationDate: String?
)
