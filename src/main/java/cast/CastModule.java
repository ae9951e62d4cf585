package cast;

import app.core.GetCastButtonStateUseCaseImpl;
import app.core.RequestHandler;

import dagger.Module;
import dagger.Provides;

/**
 * The cast button's state, which the browse, collection, schedule and details view models read: it
 * follows the cast connection that the media router gives.
 */
@Module
public final class CastModule {
    private CastModule() {
    }

    @Provides
    static RequestHandler provideGetCastButtonStateUseCase(ObserveCastStateUseCase observeCastStateUseCase) {
        return new GetCastButtonStateUseCaseImpl(observeCastStateUseCase);
    }
}
