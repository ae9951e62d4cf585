package usecase

/**
 * A suspending use case that takes no parameters and is run through execute().
 */
interface NoParamUseCase<out Type : Any?> {
    suspend fun execute(): Type
}
