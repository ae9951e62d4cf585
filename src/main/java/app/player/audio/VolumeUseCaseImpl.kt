/*
 * Sets the system music-stream volume from a level and forwards the same level to the playback
 * controller; the stream's maximum is read once, when the object is built.
 */
package app.player.audio

import android.content.Context
import android.media.AudioManager
import app.player.mute.SetVolumeUseCase
import com.dortano.player.legacy.repository.PlaybackController
import kotlin.math.roundToInt

internal class VolumeUseCaseImpl (
    private val sessionControllerRepository: PlaybackController,
    context: Context
) : SetVolumeUseCase {

    private val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    override operator fun invoke(
        params: SetVolumeUseCase.Params
    ) {
        // Scales the level by the stream maximum and rounds it, e.g. 0.5 with a maximum of 15
        // gives 7.5, which becomes 8; flags 0 means no system volume UI is shown.
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            (params.volumeLevel * maxVolume).roundToInt(),
            0
        )
        sessionControllerRepository.setVolume(params.volumeLevel)
    }

}
