/*
 * Fetches plans and payments through the widget store, always forcing a fresh fetch from the
 * configured URL.
 */
package app.widget

import app.billing4.PlansAndPayments
import app.partner.transactions.PlansAndPaymentsDto
import app.provider.Provider
import com.dortano.core.repository.extensions.toResult
import com.dortano.core.widget.store.WidgetStore2
import common.result.Result
import datastore.FetchMode
import kotlinx.coroutines.flow.first

public class WidgetRepositoryImpl(
    private val widgetStore: WidgetStore2<PlansAndPaymentsDto, PlansAndPayments>,
    private val configs: Provider,
) : WidgetRepository {
    /**
     * Reads configs.get() on each call, so URL changes apply to the next fetch; first() returns
     * the earliest emitted result and stops collecting.
     */
    override suspend fun fetch(): Result<PlansAndPayments, Throwable> =
        widgetStore.read(FetchMode.FreshFetch(), configs.get().plansAndPayments().url())
            .toResult()
            .first()
}
