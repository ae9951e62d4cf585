package com.dortano.feature.bookmarks.repository

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Key identifying the bookmarks of a persona, either for a single provider variant or for a whole season.
 */
@Instrumented
public sealed class BookmarkKey private constructor(public open val personaId: String) {
    /**
     * Identifies one provider variant's bookmark for a persona.
     */
    public data class Single(
        val providerVariantId: String,
        override val personaId: String,
    ) : BookmarkKey(personaId)

    /**
     * Covers every bookmark of a series season for a persona.
     */
    public data class Season(
        val seriesId: String,
        val seasonId: String,
        override val personaId: String,
    ) : BookmarkKey(personaId)
}
