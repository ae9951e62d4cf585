/*
 * Serializable country entry holding a name, a code, a dialling code and a flag URL, serialized
 * under a fixed serial name instead of its Kotlin class name.
 */
package countrycodes2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.auth.countrycodes.dto.CountryCodeDto")
data class CountryCodeDto(val name: String, val code: String, val diallingCode: String, val flagUrl: String)
