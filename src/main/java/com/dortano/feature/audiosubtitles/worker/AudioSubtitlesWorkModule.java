/*
 * Provides the audio-and-subtitles update scheduler by building its implementation from the
 * WorkManager and DelayedWorkHandler that the graph supplies. The binding has no scope, so every
 * injection site receives a new scheduler.
 */
package com.dortano.feature.audiosubtitles.worker;

import androidx.work.WorkManager;
import app.work2.DelayedWorkHandler;
import dagger.Module;
import dagger.Provides;

/** Binds the audio-and-subtitles update work scheduler that the bootstrap's work-scheduler task enqueues. */
@Module
public final class AudioSubtitlesWorkModule {
    /**
     * The module declares only static providers, so Dagger never needs an instance and the private
     * constructor prevents one.
     */
    private AudioSubtitlesWorkModule() {
    }

    @Provides
    static UpdateAudioAndSubtitlesWorkScheduler provideUpdateAudioAndSubtitlesWorkScheduler(WorkManager workManager,
            DelayedWorkHandler delayedWorkHandler) {
        return new UpdateAudioAndSubtitlesWorkSchedulerImpl(workManager, delayedWorkHandler);
    }
}
