/*
 * Declares a suspend use case that returns plans and payments or a Throwable.
 */
package app.plans

import app.billing4.PlansAndPayments
import common.result.Result
import core.usecase.SuspendUseCase

interface PlansRepository : SuspendUseCase<Result<PlansAndPayments, Throwable>>
