/*
 * Builds a PlayerEngine through the injected engine factory and fills in whatever the caller
 * leaves null. A missing audio controller comes from the injected provider, and missing settings
 * become a newly constructed Settings2.
 */
package com.dortano.player.engine

import app.playback.Settings2
import com.dortano.player.controllers.AudioController
import kotlinx.coroutines.CoroutineScope
import com.dortano.player.engine.PlayerEngineImpl.EngineFactory as PlayerEngineFactory
import javax.inject.Provider as Provider2

public class DefaultEngineProvider(
    private val defaultAudioController: Provider2<AudioController>,
    private val playerEngineFactory: PlayerEngineFactory,
) : EngineProvider {
    override fun createEngine(
        coroutineScope: CoroutineScope,
        usePlaylist: Boolean,
        audioController: AudioController?,
        settings: Settings2?,
    ): PlayerEngine {
        // The Elvis operator calls defaultAudioController.get() only when audioController is null,
        // so a caller-supplied controller never triggers a lookup.
        return playerEngineFactory.create(
            coroutineScope = coroutineScope,
            audioController = audioController ?: defaultAudioController.get(),
            settings = settings ?: Settings2(),
            usePlaylist = usePlaylist,
        )
    }
}
