package com.dortano.feature.ctasets;

import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;

/**
 * Binds the CTA set error listener that the schedule, channels and DorveNia screens report missing
 * CTA sets to: one reporter for the app, so each tile and context pair is logged once.
 */
@Module
public final class CtaSetsModule {
    private CtaSetsModule() {
    }

    @Provides
    @Singleton
    static CtaSetErrorListener provideCtaSetErrorListener() {
        return new CtaSetErrorReporter();
    }
}
