/*
 * Builds a widget store for app logos from the given factory, decoding AppLogosDto with its
 * kotlinx serializer and mapping each value with toAppLogos.
 */
package app.widgets

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.widget.store.WidgetStoreFactory2
import kotlinx.serialization.serializer
import app.auth.mapping.toAppLogos
import widget.dto.AppLogosDto

@Instrumented
class WidgetStoreCreator {
    /**
     * Each call asks the factory for a new store.
     */
    fun createStore(widgetStoreFactory: WidgetStoreFactory2) = widgetStoreFactory.create(
        serializer = serializer<AppLogosDto>(),
        domainMapper = { jtModel -> jtModel.toAppLogos() },
        persist = true,
    )
}
