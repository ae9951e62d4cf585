/*
 * Gives implementers one read-only property holding the partner sign-in use case.
 */
package com.galratec.feature.startup.ui.screen

import com.dortano.feature.auth.usecase.LaunchPartnerSignInUseCase

internal interface AuthUseCaseProvider {

    val authUseCase: LaunchPartnerSignInUseCase

}
