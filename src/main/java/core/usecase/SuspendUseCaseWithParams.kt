package core.usecase

/**
 * Interface for suspend use cases.
 */
interface SuspendUseCaseWithParams<out Type : Any?, in Params : Any?> {
    /**
     * Out and in variance let implementations be used as wider or narrower types.
     */
    suspend operator fun invoke(params: Params): Type = execute(params)

    /** The same call under the name that some implementations and callers use; override one of the two. */
    suspend fun execute(params: Params): Type = invoke(params)
}
