package app.auth

import auth.model.Captcha
import captcha.CaptchaElement
import captcha.CaptchaForm

/**
 * Throws NoSuchElementException if the form lacks an audio or image element; both are required.
 */
fun CaptchaForm.toRegistration() = Captcha(
    audioUrl = this.elements.first { it is CaptchaElement.AudioElement }.value,
    imageUrl = this.elements.first { it is CaptchaElement.ImageElement }.value,
    id = this.id.id
)
