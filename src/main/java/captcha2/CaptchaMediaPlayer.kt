/*
 * Holds mutable playback state for a captcha's audio: the player, whether it is prepared, and a
 * reload attempt count.
 */
package captcha2

import android.media.MediaPlayer

data class CaptchaMediaPlayer(
    var mediaPlayer: MediaPlayer? = null,
    var mediaPrepared: Boolean = false,
    var audioReloadAttempts: Int = 0,
)
