/*
 * Supplies the all-personas label fetch, unscoped, so each injection builds a new use case over
 * the injected LabelRepository, the persona list source and the locale flow.
 */
package com.dortano.feature.labels.usecase;

import com.dortano.feature.labels.repository.LabelRepository;
import com.dortano.feature.localisation.usecase.LocaleFlowUseCase;
import com.dortano.feature.profiles.persona.usecase.GetProfilesUseCase;

import dagger.Module;
import dagger.Provides;

/** The fetch of every persona's labels that the labels worker for all personas runs. */
@Module
public final class LabelsForAllPersonasModule {
    private LabelsForAllPersonasModule() {
    }

    /**
     * GetProfilesUseCase is passed as the source of the personas whose labels are fetched.
     */
    @Provides
    static FetchLabelsForAllPersonasUseCase provideFetchLabelsForAllPersonasUseCase(LabelRepository labelRepository,
            GetProfilesUseCase getAllPersonasUseCase, LocaleFlowUseCase getLocaleUseCase) {
        return new FetchLabelsForAllPersonasUseCaseImpl(labelRepository, getAllPersonasUseCase, getLocaleUseCase);
    }
}
