/*
 * Supplies a NielsenWrapper for an app configuration map. When wrappers persist, the first one
 * built is stored on the NielsenConfiguration and reused. Otherwise the factory runs on every
 * call.
 */
package com.sky.core.player.sdk.addon.nielsen

/**
 * Provides a [NielsenWrapper], reusing the one stored in the [NielsenConfiguration]
 * when wrappers should persist.
 */
public class NielsenWrapperProvider(
    private val configuration: NielsenConfiguration,
    private val nielsenWrapperFactory: (Map<String, String>) -> NielsenWrapper,
) : (Map<String, String>) -> NielsenWrapper {
    override operator fun invoke(arg: Map<String, String>): NielsenWrapper {
        val result = if (shouldNielsenWrapperPersist()) {
            // Once a wrapper is cached, later argument maps are ignored.
            configuration.nielsenWrapper ?: run {
                val value = nielsenWrapperFactory(arg)
                configuration.nielsenWrapper = value
                value
            }
        } else {
            nielsenWrapperFactory(arg)
        }
        return result
    }
}
