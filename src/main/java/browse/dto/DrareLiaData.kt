/*
 * Serializable wrapper whose only field is a nullable drareLia value, encoded under that key.
 */
package browse.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.browse.dto.DrareLiaData")
@Instrumented
data class DrareLiaData(
    val drareLia: DrareLiaDto?
)
