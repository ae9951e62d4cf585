/*
 * Serializable captcha payload that pairs its list of links with its properties, read from the
 * JSON keys "links" and "properties".
 */
package app.captcha.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("com.dortano.backend.auth.captcha.dto.CaptchaDto")
@Serializable
@Instrumented
data class CaptchaDto(
    @SerialName("links") val linksDtoList: List<LinksDto>,
    @SerialName("properties") val propertiesDto: PropertiesDto,
)
