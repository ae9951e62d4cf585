/*
 * Creates the auth-journey widget store from the shared factory. It passes the factory the
 * AuthJourneyWidgetDto serializer and a mapper that converts each DTO with toLinkPair.
 */
package com.dortano.feature.auth

import app.auth.toLinkPair
import auth.model.AuthJourneyWidget
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.widget.store.WidgetStore2
import com.dortano.core.widget.store.WidgetStoreFactory2
import kotlinx.serialization.serializer
import widget.dto.AuthJourneyWidgetDto

@Instrumented
class WidgetStoreModule {

    /**
     * The third argument, true, is interpreted by WidgetStoreFactory2.create.
     */
    fun provideWidgetStore(
        widgetStoreFactory: WidgetStoreFactory2,
    ): WidgetStore2<AuthJourneyWidgetDto, AuthJourneyWidget> =
        widgetStoreFactory.create(
            serializer<AuthJourneyWidgetDto>(),
            { it.toLinkPair() },
            true
        )
}
