package core.usecase

/**
 * Interface for suspend use cases.
 */
interface SuspendUseCase<out Type : Any?> {
    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend operator fun invoke(): Type
}
