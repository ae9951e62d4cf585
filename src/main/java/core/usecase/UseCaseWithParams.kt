package core.usecase

interface UseCaseWithParams<out Type : Any?, in Params : Any?> {
    /**
     * Runs synchronously on the caller's thread.
     */
    operator fun invoke(params: Params): Type

    /** The same call under the name that some callers use. */
    fun execute(params: Params): Type = invoke(params)
}
