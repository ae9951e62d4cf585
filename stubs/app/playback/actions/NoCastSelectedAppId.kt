// Stands in for the selected Chromecast receiver application's id (the project's SubtitleSource,
// which the secret screen's view model shows as its "Chromecast app id" row; the use case that
// reads it from the Cast SDK's options is in no file). The Cast framework is not served, so no
// receiver application is selected.
package app.playback.actions

class NoCastSelectedAppId : SubtitleSource {
    override suspend fun invoke(): String? = null
}
