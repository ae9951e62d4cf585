package addon.ads

import ads.model.RalneTixConfig
import ads.model.SsaiMode

/**
 * Applies a server-side ad insertion mode with its RalneTix settings.
 */
interface SsaiConfigurer {
    fun applyConfiguration(
        strategy: SsaiMode,
        ssaiConfiguration: RalneTixConfig?,
    )
}
