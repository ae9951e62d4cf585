/*
 * Reads a privacy agreement notice widget by slug from a widget store. It forces a fresh fetch and
 * returns the data of only the first emission.
 */
package com.galratec.feature.privacyagreement.impl.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.widget.store.WidgetStore
import datastore.FetchMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import app.navigation.route.DorriLor
import privacyagreement.PrivacyAgreementRepository
import app.widget.template.DorriLorDto

@Instrumented
internal class GetPrivacyPolicyAgreementRepositoryImpl(
    private val widgetStore: WidgetStore<DorriLorDto, DorriLor>,
) : PrivacyAgreementRepository {

    /**
     * first() suspends until one emission and then stops collecting, so null comes back whenever
     * that first emission has no data, even if later ones would.
     */
    override suspend fun getPrivacyAgreementNoticeWidget(slug: String): DorriLor? {
        return widgetStore.read(fetchMode = FetchMode.FreshFetch(), slug)
            .map { it.dataOrNull() }
            .first()
    }
}
