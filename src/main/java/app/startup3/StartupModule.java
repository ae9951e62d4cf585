package app.startup3;

import app.provider.Provider2;
import app.startup.AppInitializers;
import app.startup.Initializer;
import app.startup.PriorityComparator;
import app.startup.StartupTask;

import java.util.Set;

import javax.inject.Provider;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.Multibinds;

/**
 * Binds the application's start-up task: the initializers gathered into one set, run in the order
 * that StartupConfig gives.
 */
@Module
public abstract class StartupModule {

    @Multibinds
    abstract Set<Initializer> initializers();

    @Provides
    static PriorityComparator priorityComparator() {
        return ServiceProvider.providePriorityComparator(new StartupConfig());
    }

    @Provides
    static StartupTask startupTask(PriorityComparator comparator, Provider<Set<Initializer>> initializers) {
        return new AppInitializers(comparator, new Provider2<Set<Initializer>>() {
            @Override
            public Set<Initializer> get() {
                return initializers.get();
            }
        });
    }
}
