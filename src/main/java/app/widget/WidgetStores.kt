/*
 * Builds a widget store for Badging data, using the mapper to turn each Badging into
 * PlansAndPayments.
 */
package app.widget

import app.billing4.PlansAndPayments
import app.partner.transactions.Badging
import app.widget.mapper.toPlansAndPayments
import com.dortano.core.widget.store.WidgetStore
import com.dortano.core.widget.store.WidgetStoreFactory
import kotlinx.serialization.serializer

public class WidgetStores {
    private fun mapToWidget(it: Badging): PlansAndPayments = toPlansAndPayments(it)

    /**
     * The final positional false is passed to the factory unchanged; mapToWidget exists so the
     * mapper can be passed as a member reference.
     */
    public fun createWidgetStore(
        widgetStoreFactory: WidgetStoreFactory,
    ): WidgetStore<Badging, PlansAndPayments> =
        widgetStoreFactory.create(
            serializer = serializer<Badging>(),
            mapToWidgetModelOperator = ::mapToWidget,
            false,
        )
}
