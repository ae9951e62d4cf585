// Stands in for the current Cast session's asset id (the project's TitleSource, which the legacy
// channels' view model is given as its cast session's asset; the use case that reads it from the
// Cast SDK's session is in no file). The Cast framework is not served and no receiver can be
// reached, so no cast session ever connects and there is no asset playing on one.
package app.playback.actions

class NoCastSessionAssetId : TitleSource {
    override suspend fun invoke(): String? = null
}
