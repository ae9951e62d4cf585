package core.usecase

interface UseCaseWithParams<out Type : Any?, in Params : Any?> {
    /**
     * Runs synchronously on the caller's thread.
     */
    operator fun invoke(params: Params): Type
}
