package app.service;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;
import kotlinx.serialization.modules.SerializersModule;

/**
 * Gives the app's Json the menu's serializers: a menu item of a type the app does not know (a
 * catalogue node that an item opens) reads as an unknown item, as ItemsDto expects.
 */
@Module
public final class MenuJsonModule {
    private MenuJsonModule() {
    }

    @Provides
    @IntoSet
    static SerializersModule provideMenuSerializersModule() {
        return MenuSerializersModule.INSTANCE.buildModule();
    }
}
