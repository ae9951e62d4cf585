/*
 * Lists the playback states a cast session can report, serializable under a fixed serial name so
 * that the encoded form does not depend on this package.
 */
package app.cast.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents possible playback states of Chromecast session.
 */
@Serializable
@SerialName("com.dortano.feature.chromecast.entity.CastPlayerState")
enum class CastPlayerState {
    Loading,
    Seeking,
    Playing,
    Rebuffering,
    Stopping,
    Stopped,
    Paused,
    Finished,
}
