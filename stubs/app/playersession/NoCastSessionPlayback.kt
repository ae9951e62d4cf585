// Stands in for casting a playback item to the Cast session (the project's PlaybackParamsMapper, whose
// implementation, CastPlaybackAssetUseCaseImpl, reads the session's current asset and starts a Cast SDK
// session with the item). The Cast framework is not served and no receiver can be reached, so no cast
// session ever connects and there is nothing to cast to. Its caller (the browse navigator's
// CastTileUseCaseHolder) casts only while a session is connected, which never happens here.
package app.playersession

class NoCastSessionPlayback : PlaybackParamsMapper {
    override suspend fun invoke(params: PlaybackParamsMapper.Params) = Unit
}
