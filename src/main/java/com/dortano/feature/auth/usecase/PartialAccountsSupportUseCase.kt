/*
 * Declares a use case that answers, per sign-in method, whether partial accounts are supported.
 */
package com.dortano.feature.auth.usecase

import core.usecase.UseCaseWithParams

interface PartialAccountsSupportUseCase : UseCaseWithParams<Boolean, PartialAccountsSupportUseCase.SignInMethod> {

    enum class SignInMethod {
        Email,
        MobileNumber
    }
}
