/*
 * Loads the supported language list through a Store keyed by url, and returns one result for each
 * call.
 */
package profiles.languages.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.toResult
import com.dortano.core.repository.extensions.toStoreRequest
import com.dortano.feature.profiles.languages.store.LanguageStoreKey
import datastore.FetchMode
import app.language2.Language
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.Store

/**
 * Fetches the supported app [Language] list from the provided url.
 */
@Instrumented
internal class DefaultLanguageRepository(
    private val languageStore: Store<LanguageStoreKey, List<Language>>
) : LanguageRepository {

    /**
     * The fetch mode becomes the Store request, and toResult wraps the stream's responses as
     * Result values. first() suspends until the first value arrives, then stops collecting, so
     * later updates from the Store are not seen.
     */
    override suspend fun fetchLanguages(
        url: String,
        storeReadStrategy: FetchMode
    ) = languageStore
        .stream(storeReadStrategy.toStoreRequest(LanguageStoreKey(url)))
        .toResult()
        .first()
}
