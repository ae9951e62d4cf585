package app.asset2

/** Defines the different supported theme profiles. */
enum class ThemeProfile {
    /**
     * Hd and Sd entries are resolution-specific variants of Dark, Default and Light.
     */
    Dark,
    Default,
    HdDark,
    HdDefault,
    HdLight,
    Light,
    SdDark,
    SdDefault,
    SdLight
}
