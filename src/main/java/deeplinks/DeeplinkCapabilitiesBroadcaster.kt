package deeplinks

/**
 * Tells the device's launcher which deeplink capabilities the app offers for the current sign-in
 * state.
 */
interface DeeplinkCapabilitiesBroadcaster {
    /**
     * Sends the capabilities that match [isSignedIn]: play targets when signed in, sign-in targets
     * otherwise.
     */
    fun broadcastCapabilities(isSignedIn: Boolean)
}
