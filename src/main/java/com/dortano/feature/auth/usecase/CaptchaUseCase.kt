/*
 * Declares a use case that exposes captchas as a Flow.
 */
package com.dortano.feature.auth.usecase

import auth.model.Captcha
import core.usecase.FlowUseCase

public interface CaptchaUseCase : FlowUseCase<Captcha>
