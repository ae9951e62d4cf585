package serialization;

import java.util.Collections;
import java.util.Set;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ElementsIntoSet;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.modules.SerializersModule;

/**
 * The app's Json: the strict configuration of {@link JsonConfig}, with every serializers module
 * contributed to the set merged in.
 */
@Module
public final class JsonModule {
    private JsonModule() {
    }

    /** Singleton: built once and shared, as JsonConfig asks of its callers. */
    @Provides
    @Singleton
    static Json provideJson(Set<SerializersModule> serializersModules) {
        return JsonConfig.Companion.strictJson$program(serializersModules);
    }

    /** Declares the set, so a module can contribute its serializers with @IntoSet. */
    @Provides
    @ElementsIntoSet
    static Set<SerializersModule> noSerializersModules() {
        return Collections.emptySet();
    }
}
