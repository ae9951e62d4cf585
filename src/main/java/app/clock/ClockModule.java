package app.clock;

import dagger.Module;
import dagger.Provides;

import java.time.Clock;

/**
 * The wall clock: the system clock in the device's default zone, the same one the Compose clock
 * local falls back to. Not scoped, so each user gets the zone in force when it is built.
 */
@Module
public final class ClockModule {
    private ClockModule() {
    }

    @Provides
    static Clock provideClock() {
        return Clock.systemDefaultZone();
    }
}
