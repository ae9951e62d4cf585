package core.usecase

import kotlinx.coroutines.flow.Flow

/**
 * Interface for flow use cases.
 */
interface FlowUseCase<Type : Any?> {
    /**
     * Callers collect the returned Flow; nothing runs until collection.
     */
    operator fun invoke(): Flow<Type> = execute()

    /** The same call under the name that some implementations and callers use; override one of the two. */
    fun execute(): Flow<Type> = invoke()
}
