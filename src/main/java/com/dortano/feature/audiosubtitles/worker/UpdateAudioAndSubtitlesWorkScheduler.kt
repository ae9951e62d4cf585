package com.dortano.feature.audiosubtitles.worker

/**
 * Schedules work which updates audio and subtitles in background.
 */
public interface UpdateAudioAndSubtitlesWorkScheduler {

    /**
     * Enqueue the UpdateAudioAndSubtitlesWorker.
     */
    public fun schedule()
}
