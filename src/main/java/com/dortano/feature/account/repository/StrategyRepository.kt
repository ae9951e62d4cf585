/*
 * Looks up a LegalInfoWidget by optional slug under a given FetchMode, possibly returning null.
 */
package com.dortano.feature.account.repository

import app.profile2.LegalInfoWidget
import datastore.FetchMode

internal interface StrategyRepository {

    public suspend fun fetchBySlug(strategy: FetchMode, slug: String?): LegalInfoWidget?
}
