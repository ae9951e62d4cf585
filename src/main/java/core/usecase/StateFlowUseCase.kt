package core.usecase

import kotlinx.coroutines.flow.StateFlow

/**
 * Interface for state flow use cases.
 */
interface StateFlowUseCase<Type : Any?> {
    /**
     * A StateFlow always holds a current value readable without collecting.
     */
    operator fun invoke(): StateFlow<Type>

    /** The same call under the name that some callers use. */
    fun execute(): StateFlow<Type> = invoke()
}
