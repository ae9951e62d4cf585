/*
 * Declares a parameterless use case that yields the allowed date-of-birth range.
 */
package app.signup.dataCapture

import core.usecase.UseCase
import signupform.AllowedDateRange

interface GetAllowedDateRangeForDoBUseCase : UseCase<AllowedDateRange>
