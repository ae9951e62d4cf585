package com.dortano.persistence.database;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.audiosubtitles.dao.LanguageAssetDao;

@Instrumented
public final class AudioSubtitlesDaoProvider implements zm0.c_2<LanguageAssetDao> {
    /**
     * Returns a LanguageAssetDao, despite the provider's audio-subtitles name, taken from the
     * given Database.
     */
    public static LanguageAssetDao provideAudioSubtitlesDao(Database database) {
        return zm0.f_2.d(DatabaseModule.Companion.provideAudioSubtitlesDao(database));
    }
}
