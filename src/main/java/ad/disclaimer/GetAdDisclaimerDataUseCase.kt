package ad.disclaimer

import ads.model2.PlaybackContentType
import com.dortano.player.model.ad.AdDisclaimerData
import core.usecase.UseCaseWithParams

/**
 * Use case that provides fully prepared [AdDisclaimerData] for specific [Params.adType]
 */
public interface GetAdDisclaimerDataUseCase : UseCaseWithParams<AdDisclaimerData, GetAdDisclaimerDataUseCase.Params> {

    /**
     * Holds the [PlaybackContentType] the disclaimer data is prepared for.
     */
    public data class Params(
        val adType: PlaybackContentType
    )
}
