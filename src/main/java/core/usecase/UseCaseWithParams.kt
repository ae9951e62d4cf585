package core.usecase

interface UseCaseWithParams<out Type : Any?, in Params : Any?> {
    /**
     * Runs synchronously on the caller's thread.
     */
    operator fun invoke(params: Params): Type = execute(params)

    /** The same call under the name that some implementations and callers use; override one of the two. */
    fun execute(params: Params): Type = invoke(params)
}
