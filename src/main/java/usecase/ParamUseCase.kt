package usecase

/**
 * A suspending use case that takes one parameter object and is invoked directly.
 */
interface ParamUseCase<out Type : Any?, in Params : Any?> {
    suspend operator fun invoke(params: Params): Type
}
