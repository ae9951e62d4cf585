package app.cast.model

/**
 * Mutable data holder for cast session state
 */
data class CastSessionState(
    var castPlayerState: CastPlayerState,
    var adsState: AdsState,
    var meldaTorState: SkipTarget,
    var upNextBingeState: UpNextBingeState,
    var upNextBingeCardState: UpNextBingeState,
    var torviVikState: TorviVikState,
    var queueData: QueueData,
    var progressState: ProgressState,
    var availableTracksState: List<Any>,
    var sportsConsent: LeagueConsent? = null,
    var showAreYouStillWatchingDialogView: Boolean = false,
    var goToAssetDetailsData: GoToAssetDetailsData? = null,
    var immersiveIdleScreenState: ImmersiveIdleScreenState? = null,
    var sessionEnded: Boolean = false,
    var showWatchFromStartButton: Boolean = false,
    var volume: Double? = null,
    var pin: String? = null,
)
