package profiles.mapping;

import app.config2.AvatarFallbackImages;
import app.config2.ValueProvider;
import configs.Configs;
import dagger.Module;
import dagger.Provides;

/** How the profile screens show a persona: its avatar, with the fallback images, and the config it reads. */
@Module
public final class ProfileMappingModule {
    private ProfileMappingModule() {
    }

    @Provides
    static ValueProvider provideAvatarFallbackProvider() {
        return new AvatarFallbackImages();
    }

    @Provides
    static ProfileComponentMapper provideProfileComponentMapper(ValueProvider avatarFallbackProvider, Configs configs) {
        return new DefaultProfileComponentMapper(avatarFallbackProvider, configs::get);
    }
}
