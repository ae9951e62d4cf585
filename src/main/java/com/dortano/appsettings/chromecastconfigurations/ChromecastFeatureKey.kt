package com.dortano.appsettings.chromecastconfigurations

/**
 * Lookups use the key strings, not the constant names, and their styles differ, e.g. "pvr.sle"
 * versus "enableLinearPVRControls", so a key cannot be derived from its constant. Changing a key
 * changes which flag is read.
 */
public enum class ChromecastFeatureKey(public val key: String) {
    /**
     * Activation of Redesigned Binge feature
     */
    BingeRedesign(key = "bingeRedesign"),

    /**
     * Activation of The Personal Video recorder(PVR) queue for linear content
     */
    PvrLinear(key = "enableLinearPVRControls"),

    /**
     * Activation of [The Personal Video recorder(PVR) screen for SLE content]
     */
    PvrSle(key = "pvr.sle"),

    /**
     * Activation of [Live Binge Rail feature]
     */
    LiveTorviVik(key = "liveTorviVik"),

    /***
     * Shows program start time within SLE screen.
     */
    SleDisplayStartTime(key = "sleDisplayStartTime"),

    /**
     * Hide controls and meta data after idle time elapsed
     */
    ImmersiveIdle(key = "immersiveIdle"),

    /**
     * Pop up that asks if user is still watching and
     * will exit playback if user does not  respond
     */
    StillWatching(key = "stillWatching"),

    /**
     * The time in minutes that will elapse from when the
     * Still Watching dialogue appears to when the playback exits.
     */
    StillWatchingTime(key = "stillWatchingTime"),

    /**
     * Enables display of labels in Settings.
     */
    ShowLabelKeys("showLabelKeys"),

    /**
     * Enables communication to android sender to update core services about the streaming consent settings
     */
    DataStreamingSetting("dataStreamingSetting"),

    /**
     * Enables legacy Consent management.
     */
    ConsentManagementLegacy("consentManagementLegacy"),

    /**
     * Enables feature to control audio selection in the player from a live sender.
     */
    NewPlayerAudioSubtitles("newPlayerAudioSubtitles"),

    /**
     * Enables communication to android sender to update core services about the sender app consent settings:
     * USA versus EU.
     */
    SenderConsentUpdate("senderConsentUpdate");

    /**
     * Empty, but it allows extension functions to be declared on ChromecastFeatureKey.Companion.
     */
    public companion object
}
