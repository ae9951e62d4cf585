package profiles.languages.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import datastore.FetchMode
import app.language2.Language

/**
 * Fetches the supported Languages list.
 */
@Instrumented
interface LanguageRepository {
    /**
     * Retrieve the supported [Language] list
     * from the provided [url].
     */
    suspend fun fetchLanguages(
        url: String,
        storeReadStrategy: FetchMode
    ): Result<List<Language>, Throwable>
}
