/*
 * Declares a use case that yields sign-up fields grouped into rows.
 */
package app.signup.dataCapture

import core.usecase.UseCase
import signupform.SignUpField

interface GetFirstPartyDataConfigurationUseCase : UseCase<List<List<SignUpField>>>
