package core.usecase

import kotlinx.coroutines.flow.Flow

/**
 * Interface for flow use cases.
 */
interface FlowUseCaseWithParams<Type : Any?, Params : Any?> {
    /**
     * Each call returns a new Flow for the given params.
     */
    operator fun invoke(params: Params): Flow<Type> = execute(params)

    /** The same call under the name that some implementations and callers use; override one of the two. */
    fun execute(params: Params): Flow<Type> = invoke(params)
}
