package core.usecase

/**
 * Interface for suspend use cases.
 */
interface SuspendUseCase<out Type : Any?> {
    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend operator fun invoke(): Type

    /** The same call under the name that some callers use. */
    suspend fun execute(): Type = invoke()
}
