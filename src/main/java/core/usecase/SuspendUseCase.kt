package core.usecase

/**
 * Interface for suspend use cases.
 */
interface SuspendUseCase<out Type : Any?> {
    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend operator fun invoke(): Type = execute()

    /** The same call under the name that some implementations and callers use; override one of the two. */
    suspend fun execute(): Type = invoke()
}
