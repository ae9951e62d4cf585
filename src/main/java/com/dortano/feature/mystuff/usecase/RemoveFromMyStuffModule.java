package com.dortano.feature.mystuff.usecase;


import dagger.Module;
import dagger.Provides;

import mystuff.data.MyStuffDao;
import mystuff.data.MyStuffRepositoryImpl;

/** The local my stuff uuids (the main database's my_stuff table) that the my stuff rail store replaces. */
@Module
public final class RemoveFromMyStuffModule {
    private RemoveFromMyStuffModule() {
    }

    @Provides
    static RemoveFromMyStuffUseCase provideRemoveFromMyStuffUseCase(MyStuffDao myStuffDao) {
        return new RemoveFromMyStuffUseCaseImpl(new MyStuffRepositoryImpl(myStuffDao));
    }
}
