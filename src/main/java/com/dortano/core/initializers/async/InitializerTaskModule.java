package com.dortano.core.initializers.async;

import dagger.Module;
import dagger.Provides;
import initializer.logging.InitializationListener;
import initializer.logging.TimingInitializationListener;
import javax.inject.Singleton;

/** The initializer tasks' executor, with the app-wide list of completed tasks and the timing listener. */
@Module
public final class InitializerTaskModule {
    private InitializerTaskModule() {
    }

    @Provides
    static InitializerTaskExecutor provideInitializerTaskExecutor(CompletedInitializerTasksRepository completedInitializerTasks,
            InitializationListener reporter) {
        return new InitializerTaskExecutorImpl(completedInitializerTasks, reporter);
    }

    /** One list of completed tasks for the whole app, which every executor shares. */
    @Provides
    @Singleton
    static CompletedInitializerTasksRepository provideCompletedInitializerTasksRepository() {
        return new CompletedInitializerTasksRepository();
    }

    /** Clears the completed tasks, so a new bootstrap runs every task again. */
    @Provides
    static InitializerAction provideClearCompletedTasksAction(CompletedInitializerTasksRepository completedInitializerTasks) {
        return new ClearCompletedTasksAction(completedInitializerTasks);
    }

    @Provides
    @Singleton
    static InitializationListener provideInitializationListener() {
        return new TimingInitializationListener();
    }
}
