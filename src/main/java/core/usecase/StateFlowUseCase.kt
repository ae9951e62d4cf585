package core.usecase

import kotlinx.coroutines.flow.StateFlow

/**
 * Interface for state flow use cases.
 */
interface StateFlowUseCase<Type : Any?> {
    /**
     * A StateFlow always holds a current value readable without collecting.
     */
    operator fun invoke(): StateFlow<Type> = execute()

    /** The same call under the name that some implementations and callers use; override one of the two. */
    fun execute(): StateFlow<Type> = invoke()
}
