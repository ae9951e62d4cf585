package core.usecase

interface UseCase<out Type : Any?> {
    /**
     * Synchronous counterpart of SuspendUseCase, with no parameters.
     */
    operator fun invoke(): Type
}
