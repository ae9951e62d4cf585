package app.playback5

/**
 * The ad fetch path (SessionAdManagerImpl, AddonManagerImpl, FetchAdsProgress, AdsFetcher,
 * VamParametersBuilder) names the session's ad request data PlaybackSessionData; it is [SessionData].
 */
internal typealias PlaybackSessionData = SessionData
