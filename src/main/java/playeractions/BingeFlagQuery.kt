/*
 * Declares a flow use case that emits Boolean values.
 */
package playeractions

import core.usecase.FlowUseCase

interface BingeFlagQuery : FlowUseCase<Boolean>
