package app.configuration;

import com.dortano.player.provider.ConditionCheck;

import dagger.Module;
import dagger.Provides;

/** The player's "block Fenbe-To configuration" check: always on (HDCP enforcement where the override flag is on). */
@Module
public final class BlockFenbeToConfigurationModule {
    private BlockFenbeToConfigurationModule() {
    }

    @Provides
    static ConditionCheck provideBlockFenbeToConfigurationProvider() {
        return new AlwaysEnabledProvider();
    }
}
