package com.dortano.feature.audiosubtitles.store;

import app.language.Language;
import app.elrorix.LanguageAssetRepository;
import brirera.QuariNixRepository;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import java.util.List;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

@Instrumented
public final class AudioSubtitlesStoreProvider implements zm0.c_2<j_2<StoreKey, List<Language>>> {
	/**
	 * Hands the store from the factory through Preconditions.checkNotNullFromProvides unchanged in type; all three dependencies
	 * are passed straight through.
	 */
	public static j_2<StoreKey, List<Language>> provide(AudioSubtitlesStoreFactory storeFactory, q0_2 scope, LanguageAssetRepository languageAssetRepository, QuariNixRepository quariNixRepository) {
		return Preconditions.checkNotNullFromProvides(storeFactory.buildStore(scope, languageAssetRepository, quariNixRepository));
	}


}
