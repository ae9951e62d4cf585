package core.usecase

interface UseCase<out Type : Any?> {
    /**
     * Synchronous counterpart of SuspendUseCase, with no parameters.
     */
    operator fun invoke(): Type

    /** The same call under the name that some callers use. */
    fun execute(): Type = invoke()
}
