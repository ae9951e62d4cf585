package app.nielsen

import com.sky.core.player.sdk.addon.nielsen.NielsenConfiguration

/**
 * While Nielsen is enabled, caches the created Nielsen wrapper in the configuration and reuses it between
 * playback sessions; otherwise a new wrapper is created on every call.
 */
class NielsenWrapperFactory(
    private val configuration: NielsenConfiguration,
    private val nielsenWrapperFactory: (Map<String, String>) -> NielsenWrapper,
) : (Map<String, String>) -> NielsenWrapper {
    /**
     * When enabled, the first wrapper created is stored on the configuration and returned on every
     * later call, even if arg differs.
     */
    override fun invoke(arg: Map<String, String>): NielsenWrapper{
        if(isNielsenEnabled()){
            val cachedWrapper = configuration.nielsenWrapper
            return if(cachedWrapper != null) { cachedWrapper }
            else{
                val nielsenWrapper = nielsenWrapperFactory(arg)
                configuration.nielsenWrapper = nielsenWrapper
                nielsenWrapper
            }
        } else{
            // Disabled path never reads or writes the cached wrapper, so each call builds a fresh
            // one.
            return nielsenWrapperFactory(arg)
        }
    }
}
