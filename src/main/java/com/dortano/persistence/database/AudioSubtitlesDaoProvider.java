/*
 * Obtains the LanguageAssetDao from the given Database via
 * DatabaseModule.Companion.provideAudioSubtitlesDao and returns it only when non-null; a null
 * result raises NullPointerException.
 */
package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.audiosubtitles.dao.LanguageAssetDao;
import dagger.internal.Preconditions;

@Instrumented
public final class AudioSubtitlesDaoProvider implements zm0.c_2<LanguageAssetDao> {
    public static LanguageAssetDao provideAudioSubtitlesDao(Database database) {
        return Preconditions.checkNotNullFromProvides(DatabaseModule.Companion.provideAudioSubtitlesDao(database));
    }
}
