package ovp.playback

/**
 * The third-party integrations a client declares in a playout request ("thirdParties" of the
 * client capabilities), so the OVP returns their data with the playout.
 */
enum class ThirdParty {
    COMSCORE,
    CONVIVA,
    FREEWHEEL,
    FRV4,
}
