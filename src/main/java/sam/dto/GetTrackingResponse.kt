/*
 * Serializable tracking reply holding a nullable list of non-linear avails and a nullable message.
 */
package sam.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the encoded type name apart from this package.
 */
@Serializable
@SerialName("com.galratec.backend.sam.dto.GetTrackingResponse")
@Instrumented
data class GetTrackingResponse(val nonLinearAvails: List<NonLinearAvailDto>?, val message: String?)
