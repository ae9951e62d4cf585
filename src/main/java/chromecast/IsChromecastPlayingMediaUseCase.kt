package chromecast

import core.usecase.FlowUseCase

/**
 * Whether a connected Chromecast has media loaded on the receiver; the main screen shows the
 * chromecast drawer while it does.
 */
interface IsChromecastPlayingMediaUseCase : FlowUseCase<Boolean>
