package core.usecase

interface UseCase<out Type : Any?> {
    /**
     * Synchronous counterpart of SuspendUseCase, with no parameters.
     */
    operator fun invoke(): Type = execute()

    /** The same call under the name that some implementations and callers use; override one of the two. */
    fun execute(): Type = invoke()
}
