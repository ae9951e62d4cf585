/*
 * Polymorphic captcha link whose JSON "id" value picks the audio or image subtype, each carrying
 * its address in "href".
 */
package app.captcha.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@OptIn(ExperimentalSerializationApi::class)
@JsonClassDiscriminator("id")
@SerialName("com.dortano.backend.auth.captcha.dto.LinksDto")
@Serializable
@Instrumented
sealed class LinksDto {
    /**
     * Every subtype maps "href" to url, so callers can read the address without checking which
     * subtype they hold.
     */
    abstract val url: String

    /**
     * Chosen when the discriminator value is "captchaAudio".
     */
    @SerialName("captchaAudio")
    @Serializable
    @Instrumented
    data class AudioLinkDto(
        @SerialName("id") val id: String,
        @SerialName("href") override val url: String
    ) : LinksDto()

    /**
     * Chosen when the discriminator value is "captchaImage".
     */
    @SerialName("captchaImage")
    @Serializable
    @Instrumented
    data class ImageLinkDto(
        @SerialName("id") val id: String,
        @SerialName("href") override val url: String
    ) : LinksDto()
}
