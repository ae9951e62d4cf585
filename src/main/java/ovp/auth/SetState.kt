/*
 * Models two kinds of state, both carrying a throttle flag: an update naming only a persona, or a
 * full set with auth and device details.
 */
package ovp.auth

public sealed class SetState {
    /**
     * Each subtype overrides this in its constructor, so callers can read it without checking the
     * subtype.
     */
    public abstract val isThrottled: Boolean
    public data class Update(
        val personaId: String,
        override val isThrottled: Boolean,
    ): SetState()

    public data class Set(
        val auth: Auth,
        val device: Device,
        override val isThrottled: Boolean,
    ) : SetState() {

        /**
         * personaId is the only nullable field here.
         */
        public data class Auth(
            val authScheme: String,
            val authToken: String,
            val provider: String,
            val providerTerritory: String,
            val proposition: String,
            val personaId: String?,
        )

        public data class Device(
            val type: String,
            val platform: String,
            val id: String,
            val drmDeviceId: String,
        )
    }
}
