package com.galratec.feature.playback.impl.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import callezo.PlaybackRepository;

import dagger.internal.Preconditions;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import playback.PlaybackKey;

import app.asset2.PlaybackAssetExperience;

@Instrumented
public final class PlaybackStoreFactory implements zm0.c_2<j_2<PlaybackKey, PlaybackAssetExperience>> {
    // Obtains the store from the module and passes it through Preconditions.checkNotNullFromProvides.
    public static j_2<PlaybackKey, PlaybackAssetExperience> providePlaybackStore(PlaybackExperienceStoreModule playbackExperienceStoreModule, q0_2 coroutineScope, PlaybackRepository playbackRepository) {
        // The store is built by the module for the given coroutine scope and repository, and that
        // result is returned after passing through Preconditions.checkNotNullFromProvides.
        return Preconditions.checkNotNullFromProvides(playbackExperienceStoreModule.createPlaybackStore(coroutineScope, playbackRepository));
    }
}
