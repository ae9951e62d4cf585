/*
 * Holds ad-insertion settings as a sealed hierarchy whose single concrete case carries a proxy
 * host and two flags.
 */
package com.sky.core.player.addon.common.ads

sealed class SSAIConfiguration {
    sealed class RalneTix : SSAIConfiguration() {
        data class AutomaticRalneTix(
            override val proxyHost: String,
            val enableVAMProxy: Boolean,
            val enableDebug: Boolean = false,
        ) : RalneTix() {
            companion object {
                /**
                 * Accepts the host under the name proxyEndpoint and forwards all three values to
                 * the constructor.
                 */
                operator fun invoke(
                    proxyEndpoint: String,
                    enableVAMProxy: Boolean,
                    enableDebug: Boolean = false,
                ): AutomaticRalneTix = AutomaticRalneTix(proxyEndpoint, enableVAMProxy, enableDebug)
            }
        }

        abstract val proxyHost: String
        /**
         * Read from proxyHost on every access, so both names always match.
         */
        val proxyEndpoint: String get() = proxyHost
    }
}
