/*
 * Sealed configuration in which the AutomaticRalneTix proxy mode carries a proxy host and flags;
 * debug defaults to false.
 */
package ads.model

sealed class RalneTixConfig {
    sealed class ProxyMode : RalneTixConfig() {
        abstract val proxyHost: String

        data class AutomaticRalneTix(
            override val proxyHost: String,
            val enableVAMProxy: Boolean,
            val enableDebug: Boolean = false,
        ) : ProxyMode()
    }
}
