/*
 * Static provider that obtains a SerializersModule from AssetType.notificationShownFlow and passes
 * it through Providers.checkNotNull before returning it.
 */
package app.service;

import com.newrelic.agent.android.instrumentation.Instrumented;

import serialization.SerializersModule;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class ApiServiceProvider implements Provider2<SerializersModule> {
    public static SerializersModule provide() {
        return Providers.checkNotNull(AssetType.notificationShownFlow.provideSerializersModule());
    }
}
