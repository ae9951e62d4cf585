package uri;

import dagger.Module;
import dagger.Provides;

/**
 * Reads link strings into uris (decoding them first).
 */
@Module
public final class UriResolverModule {
    private UriResolverModule() {
    }

    @Provides
    static UriResolver provideUriResolver() {
        return new DefaultUriResolver();
    }
}
