package backgroundfallback

import background.BackgroundFallback
import com.dortano.feature.upsell.repository.UpsellFallbackImageRepository
import common.result.Result

/**
 * Reads the upsell fallback image and hands it on as a [BackgroundFallback]; a failed read stays a
 * failure, so the caller decides what to show instead.
 */
class GetBackgroundFallbackUseCase(
    private val fallbackImageRepository: UpsellFallbackImageRepository,
) {

    suspend operator fun invoke(): Result<BackgroundFallback, Throwable> =
        when (val result = fallbackImageRepository.getFallbackImage()) {
            is Result.Success -> Result.Success(
                BackgroundFallback(
                    landscape = result.value.landscape,
                    description = result.value.description,
                )
            )
            is Result.Failure -> Result.Failure(result.error)
        }
}
