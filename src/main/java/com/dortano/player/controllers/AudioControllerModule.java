package com.dortano.player.controllers;

import dagger.Module;
import dagger.Provides;

/** The default audio controller of a player engine made without one: a new mute state, unmuted, for each engine. */
@Module
public final class AudioControllerModule {
    private AudioControllerModule() {
    }

    @Provides
    static AudioController provideAudioController() {
        return new PlaybackStateHolder();
    }
}
