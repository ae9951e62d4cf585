/*
 * Resolves the player's ad disclaimer for each playback content type; only adverts read the label
 * key from the ads config and the on/off state from a feature flag.
 */
package ad.disclaimer

import app.features.FeatureFlag2
import app.features.FeatureFlags
import configs.Configs
import ads.model2.PlaybackContentType
import com.dortano.player.model.ad.AdDisclaimerData

/**
 * Default implementation of the [GetAdDisclaimerDataUseCase]
 */
internal class DefaultAdDisclaimerUseCase(
    private val featureFlags: FeatureFlags,
    private val configs: Configs
) : GetAdDisclaimerDataUseCase {

    override fun invoke(params: GetAdDisclaimerDataUseCase.Params): AdDisclaimerData =
        when (params.adType) {
            // Config and flag are read on every call, so a change to either applies on the next
            // invocation.
            PlaybackContentType.Advert -> {
                AdDisclaimerData(
                    labelKey = configs.get().adsConfig().disclaimer().content().text(),
                    isEnabled = featureFlags.isEnabled(FeatureFlag2.AdDisclaimerPlayer),
                )
            }
            // Non-advert content always gets a disabled disclaimer, whatever the flag says.
            PlaybackContentType.Other -> AdDisclaimerData(
                labelKey = "",
                isEnabled = false,
            )
        }
}
