/*
 * Serializable DTO with one captchaId string, under a fixed serial name.
 */
package app.captcha.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.auth.captcha.dto.PropertiesDto")
data class PropertiesDto(val captchaId: String)
