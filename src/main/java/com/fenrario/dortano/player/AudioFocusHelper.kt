/*
 * Requests and abandons audio focus for playback and turns focus changes into calls to the
 * supplied play and pause actions. The constructor builds one focus request for full focus gain,
 * with compat audio attributes and callbacks delivered on the main looper. That same request is
 * used for every request and abandon call. From API 26 the framework request object goes through
 * the API 26 helper, while older levels take the listener, stream type and gain from the request
 * for the legacy AudioManager calls. A transient loss pauses and marks playback to resume on the
 * next gain, and a full loss pauses and clears that mark.
 */
package com.fenrario.dortano.player

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.AttributesCompatBuilder
import androidx.media.AudioAttributesCompat
import androidx.media.AudioAttributesImpl
import functions.Action
import media.AttributesBuilder
import media.FocusRequest
import media.FocusRequestApi26

class AudioFocusHelper(
    context: Context,
    private val playAction: Action,
    private val pauseAction: Action
) : AudioManager.OnAudioFocusChangeListener {
    companion object {
        private const val TAG = "AudioFocusHelper"
    }

    private val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Set only by a transient loss and cleared by any gain or full loss, so playback resumes after
     * a temporary interruption but not after a permanent one.
     */
    private var playOnAudioFocusGain = false
    private val audioFocusRequest: FocusRequest

    init {
        // Audio attributes used by the focus request
        val attrsBuilder = AttributesCompatBuilder(10)
        (attrsBuilder.builderImpl as AttributesBuilder).setUsage()
        (attrsBuilder.builderImpl as AttributesBuilder).setContentType()
        val impl: AudioAttributesImpl = (attrsBuilder.builderImpl as AttributesBuilder).build()
        // The wrapper's implementation is replaced with the one just built, so the focus request
        // carries the usage and content type set above.
        val attrs = AudioAttributesCompat(0)
        attrs.mImpl = impl
        audioFocusRequest = FocusRequest(
            AudioManager.AUDIOFOCUS_GAIN,
            this,
            Handler(Looper.getMainLooper()),
            attrs,
            false
        )
    }

    /**
     * Returns the AudioManager result code from whichever path matches the running API level.
     */
    fun requestAudioFocus(): Int {
        return if (audioManager == null) {
            throw IllegalArgumentException("AudioManager must not be null")
        } else if (audioFocusRequest == null) {
            throw IllegalArgumentException("AudioFocusRequestCompat must not be null")
        } else if (Build.VERSION.SDK_INT >= 26) {
            FocusRequestApi26.requestAudioFocusRequest(
                this.audioManager,
                this.audioFocusRequest.frameworkRequest as AudioFocusRequest
            )
        } else {
            // The legacy call needs a stream type, which is derived here from the request's
            // attributes.
            this.audioManager.requestAudioFocus(
                this.audioFocusRequest.listener,
                this.audioFocusRequest.attributes.mImpl.legacyStreamType,
                this.audioFocusRequest.focusGain
            )
        }
    }

    fun abandonAudioFocus(): Int {
        return if (audioManager == null) {
            throw IllegalArgumentException("AudioManager must not be null")
        } else if (audioFocusRequest == null) {
            throw IllegalArgumentException("AudioFocusRequestCompat must not be null")
        } else if (Build.VERSION.SDK_INT >= 26) {
            FocusRequestApi26.abandonAudioFocusRequest(
                this.audioManager,
                this.audioFocusRequest.frameworkRequest as AudioFocusRequest
            )
        } else {
            this.audioManager.abandonAudioFocus(this.audioFocusRequest.listener)
        }
    }

    /**
     * Focus changes not listed here, such as a transient loss that allows ducking, leave playback
     * and the resume flag unchanged.
     */
    override fun onAudioFocusChange(from: Int) {
        when (from) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (playOnAudioFocusGain) {
                    playAction.invoke()
                }
                // Cleared after every gain, so a later gain does not resume playback a second
                // time.
                playOnAudioFocusGain = false
            }

            AudioManager.AUDIOFOCUS_LOSS -> {
                pauseAction.invoke()
                playOnAudioFocusGain = false
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                pauseAction.invoke()
                playOnAudioFocusGain = true
            }
        }
    }
}
