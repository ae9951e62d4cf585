/*
 * Builds a Captcha from its DTO using the first audio and image links; first throws
 * NoSuchElementException when either is missing.
 */
package app.auth

import auth.model.Captcha
import app.captcha.dto.CaptchaDto
import app.captcha.dto.LinksDto

fun CaptchaDto.toRegistration() = Captcha(
    captchaAudioUrl = this.linksDtoList.first { it is LinksDto.AudioLinkDto }.url,
    captchaImageUrl = this.linksDtoList.first { it is LinksDto.ImageLinkDto }.url,
    captchaId = this.propertiesDto.captchaId
)
