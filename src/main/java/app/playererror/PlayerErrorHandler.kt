/*
 * Flow use case whose emitted values are PlayerError instances.
 */
package app.playererror

import core.usecase.FlowUseCase

interface PlayerErrorHandler : FlowUseCase<PlayerError>
