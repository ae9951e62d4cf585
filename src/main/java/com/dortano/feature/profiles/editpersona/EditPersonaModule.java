/*
 * Wires profile editing into a Dagger graph: eight Store instances, each built from the personas'
 * PersonasDataSource and the shared CoroutineScope, an edit repository over six of them, and the
 * use cases that write profile changes through that repository. The Store providers and the
 * OneTimeCodeStore are @Singleton, so each component builds one of each and hands that same
 * instance to every consumer. The repository, input handler and use cases are unscoped, so they
 * are rebuilt for each injection but still sit on the shared stores. Each of the eight write use
 * cases takes the edit repository, a GetPersonaResultUseCase, the PersonaInputHandler and the
 * PersonaUrlProvider. Beside them sit lookups for languages, labels, TalviTia lists and
 * data-capture years, and browse-data removal.
 */
package com.dortano.feature.profiles.editpersona;

import app.features.FeatureFlags;
import app.language2.Language;
import app.rating.TalviTia;
import app.signup.dataCapture.GetDataCaptureYearListUseCase;
import app.signup.dataCapture.GetDataCaptureYearListUseCaseImpl;
import com.dortano.backend.personas.PersonasDataSource;
import com.dortano.feature.account.repository.OneTimeCodeStore;
import com.dortano.feature.account.repository.OneTimeCodeStoreImpl;
import com.dortano.feature.browse.events.BrowseDataRemover;
import com.dortano.feature.browse.events.BrowseDataRemoverImpl;
import com.dortano.feature.browse.events.DeleteBrowseData;
import com.dortano.feature.labels.repository.LabelRepository;
import com.dortano.feature.labels.usecase.FetchFreshLabelsForCurrentLanguageUseCase;
import com.dortano.feature.labels.usecase.FetchLanguageLabelsUseCase;
import com.dortano.feature.labels.usecase.FetchLanguageLabelsUseCaseImpl;
import com.dortano.feature.localisation.usecase.UpdateActiveLocaleUseCase;
import com.dortano.feature.localisation.usecase.UpdateLabelsAndActiveLocaleUseCase;
import com.dortano.feature.localisation.usecase.UpdateLabelsAndActiveLocaleUseCaseImpl;
import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaSource;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.feature.profiles.db.datasource.PersonasDatabaseDataSource;
import com.dortano.feature.profiles.editpersona.repository.EditPersonaRepository;
import com.dortano.feature.profiles.editpersona.repository.EditPersonaRepositoryImpl;
import com.dortano.feature.profiles.editpersona.store.EditPersonaAccessibilityStoreInput;
import com.dortano.feature.profiles.editpersona.store.EditPersonaAccessibilityStoreModule;
import com.dortano.feature.profiles.editpersona.store.EditPersonaControlsStoreInput;
import com.dortano.feature.profiles.editpersona.store.EditPersonaControlsStoreModule;
import com.dortano.feature.profiles.editpersona.store.EditPersonaDataCaptureStoreInput;
import com.dortano.feature.profiles.editpersona.store.EditPersonaDataCaptureStoreModule;
import com.dortano.feature.profiles.editpersona.store.EditPersonaGamertagStoreInput;
import com.dortano.feature.profiles.editpersona.store.EditPersonaGamertagStoreModule;
import com.dortano.feature.profiles.editpersona.store.EditPersonaPlaybackStoreInput;
import com.dortano.feature.profiles.editpersona.store.EditPersonaPlaybackStoreModule;
import com.dortano.feature.profiles.editpersona.store.EditPersonaStoreInput;
import com.dortano.feature.profiles.editpersona.store.EditPersonaStoreModule;
import com.dortano.feature.profiles.editpersona.usecases.EditDataCaptureUseCaseImpl;
import com.dortano.feature.profiles.editpersona.usecases.EditPersonaAccessibilityUseCaseImpl;
import com.dortano.feature.profiles.editpersona.usecases.EditPersonaPinUseCaseImpl;
import com.dortano.feature.profiles.editpersona.usecases.EditPersonaQuadeNexCreationImpl;
import com.dortano.feature.profiles.editpersona.usecases.EditPersonaTalviTiaUseCaseImpl;
import com.dortano.feature.profiles.editpersona.usecases.EditPersonaUseCaseImpl;
import com.dortano.feature.profiles.editpersona.usecases.EditPlaybackSettingsUseCaseImpl;
import com.dortano.feature.profiles.languages.store.LanguageStoreKey;
import com.dortano.feature.profiles.languages.store.LanguageStoreModule;
import com.dortano.feature.profiles.languages.usecase.GetAllLanguagesUseCase;
import com.dortano.feature.profiles.languages.usecase.GetAllLanguagesUseCaseImpl;
import com.dortano.feature.profiles.languages.usecase.RestartServicesForLanguageChangeUseCase;
import com.dortano.feature.profiles.persona.PersonaInputHandler;
import com.dortano.feature.profiles.persona.PersonaInputHandlerImpl;
import com.dortano.feature.profiles.persona.PersonaUrlProvider;
import com.dortano.feature.profiles.persona.repository.PersonaRepository;
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository;
import profile.ops.UpdateAccessibility;
import com.dortano.feature.profiles.persona.usecase.GetEditingPersonaUseCase;
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase;
import com.dortano.feature.profiles.persona.usecase.IsFirstTimeSetupUseCase;
import com.dortano.feature.profiles.talvitia.repository.MaturityRatingsRepository;
import com.dortano.feature.profiles.talvitia.repository.MaturityRatingsRepositoryImpl;
import com.dortano.feature.profiles.talvitia.store.TalviTiaStoreFactory;
import com.dortano.feature.profiles.talvitia.usecases.GetMaturityRatingsUseCase;
import com.dortano.feature.profiles.talvitia.usecases.GetMaturityRatingsUseCaseImpl;
import configs.Configs;
import com.dortano.feature.profiles.editpersona.usecases.EditPersonaGamertagImpl;
import dagger.Module;
import profile.ops.GamerTagChecker;
import dagger.Provides;
import java.time.Clock;
import java.util.List;
import javax.inject.Singleton;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import org.mobilenativefoundation.store.store5.Store;
import profile.ops.CreatePersonaWithPin;
import profile.ops.EditPin;
import profile.ops.UpdateDemographics;
import profile.ops.UpdatePlaybackPreferences;
import profile.ops.UpdateProfileDetails;
import profile.ops.UpdateTalviTia;
import profiles.languages.repository.DefaultLanguageRepository;
import profiles.languages.repository.LanguageRepository;

/**
 * Editing a profile: its writes (details, accessibility, controls and PIN, data capture, playback,
 * gamer tag: one store each, over the personas' service) and the use cases the edit screen runs them
 * through, with the choices it offers (maturity ratings, languages, birth years) and the one-time
 * code that a protected change carries.
 */
@Module
public final class EditPersonaModule {
    /**
     * The constructor is private and every provider is static, so Dagger calls the providers
     * directly and never needs an instance of this module.
     */
    private EditPersonaModule() {
    }

    @Provides
    @Singleton
    static Store<EditPersonaStoreInput, Unit> provideEditPersonaStore(PersonasDataSource dataSource,
            CoroutineScope scope) {
        // The store module is used only as a factory: a throwaway instance builds the store, and
        // nothing keeps the module afterwards.
        return new EditPersonaStoreModule().provideEditPersonaStore(dataSource, scope);
    }

    /**
     * Dagger tells the store bindings apart only by their full generic type, so each write needs
     * its own input type; two stores keyed by the same type in one component would be a duplicate
     * binding.
     */
    @Provides
    @Singleton
    static Store<EditPersonaAccessibilityStoreInput, Unit> provideEditPersonaAccessibilityStore(
            PersonasDataSource dataSource, CoroutineScope scope) {
        return new EditPersonaAccessibilityStoreModule().provideEditPersonaAccessibilityStore(dataSource, scope);
    }

    /**
     * The controls store covers controls and PIN changes and is built the same way as the other
     * edit stores.
     */
    @Provides
    @Singleton
    static Store<EditPersonaControlsStoreInput, Unit> provideEditPersonaControlsStore(PersonasDataSource dataSource,
            CoroutineScope scope) {
        return new EditPersonaControlsStoreModule().provideEditPersonaControlsStore(dataSource, scope);
    }

    /**
     * The data-capture store backs UpdateDemographics through the repository below.
     */
    @Provides
    @Singleton
    static Store<EditPersonaDataCaptureStoreInput, Unit> provideEditPersonaDataCaptureStore(
            PersonasDataSource dataSource, CoroutineScope scope) {
        return new EditPersonaDataCaptureStoreModule().provideEditPersonaDataCaptureStore(dataSource, scope);
    }

    /**
     * The playback store backs UpdatePlaybackPreferences through the repository below.
     */
    @Provides
    @Singleton
    static Store<EditPersonaPlaybackStoreInput, Unit> provideEditPersonaPlaybackStore(PersonasDataSource dataSource,
            CoroutineScope scope) {
        return new EditPersonaPlaybackStoreModule().provideEditPersonaPlaybackStore(dataSource, scope);
    }

    /**
     * The gamer tag store backs the GamerTagChecker binding below.
     */
    @Provides
    @Singleton
    static Store<EditPersonaGamertagStoreInput, Unit> provideEditPersonaGamertagStore(PersonasDataSource dataSource,
            CoroutineScope scope) {
        return new EditPersonaGamertagStoreModule().provideEditPersonaGamertagStore(dataSource, scope);
    }

    /**
     * The repository is unscoped, so each injection gets a new EditPersonaRepositoryImpl, but all
     * of them wrap the same singleton stores and database data source.
     */
    @Provides
    static EditPersonaRepository provideEditPersonaRepository(PersonasDatabaseDataSource personasDatabaseDataSource,
            Store<EditPersonaStoreInput, Unit> editPersonaStore,
            Store<EditPersonaAccessibilityStoreInput, Unit> editPersonaAccessibilityStore,
            Store<EditPersonaControlsStoreInput, Unit> editPersonaControlsStore,
            Store<EditPersonaDataCaptureStoreInput, Unit> editPersonaDataCaptureStore,
            Store<EditPersonaPlaybackStoreInput, Unit> editPersonaPlaybackStore,
            Store<EditPersonaGamertagStoreInput, Unit> editPersonaGamertagStore, FeatureFlags featureFlags) {
        // Arguments go in the order the constructor declares: the database source, the six stores,
        // then the flags.
        return new EditPersonaRepositoryImpl(personasDatabaseDataSource, editPersonaStore,
                editPersonaAccessibilityStore, editPersonaControlsStore, editPersonaDataCaptureStore,
                editPersonaPlaybackStore, editPersonaGamertagStore, featureFlags);
    }

    /**
     * The handler is rebuilt for each injection, and each instance resolves the current profile
     * through the given GetCurrentPersonaUseCase.
     */
    @Provides
    static PersonaInputHandler providePersonaInputHandler(GetCurrentPersonaUseCase getCurrentPersonaUseCase) {
        return new PersonaInputHandlerImpl(getCurrentPersonaUseCase);
    }

    /**
     * This is the widest write use case: besides the common four it takes the current-persona
     * source, first-time-setup check, label and locale use cases, feature flags and the
     * browse-data remover.
     */
    @Provides
    static UpdateProfileDetails provideUpdateProfileDetails(EditPersonaRepository editPersonaRepository,
            PersonaInputHandler personaInputHandler, PersonaUrlProvider personaUrlProvider,
            CurrentPersonaSource observeCurrentPersonaUseCase, GetEditingPersonaUseCase getEditingPersonaUseCase,
            IsFirstTimeSetupUseCase isFirstTimeSetupUseCase, FetchLanguageLabelsUseCase fetchLanguageLabelsUseCase,
            UpdateLabelsAndActiveLocaleUseCase updateLabelsAndActiveLocaleUseCase,
            GetPersonaResultUseCase getFreshEditingPersonaUseCase, FeatureFlags featureFlags,
            BrowseDataRemover browsePersonaLanguageChangeHandler) {
        // The parameter named observeCurrentPersonaUseCase is filled from the CurrentPersonaSource
        // binding. The argument order here must track the EditPersonaUseCaseImpl constructor.
        return new EditPersonaUseCaseImpl(editPersonaRepository, personaInputHandler, personaUrlProvider,
                observeCurrentPersonaUseCase, getEditingPersonaUseCase, isFirstTimeSetupUseCase,
                fetchLanguageLabelsUseCase, updateLabelsAndActiveLocaleUseCase, getFreshEditingPersonaUseCase,
                featureFlags, browsePersonaLanguageChangeHandler);
    }

    /**
     * UpdateTalviTia depends on only the common four: the repository first, then the fresh-persona
     * use case, input handler and URL provider.
     */
    @Provides
    static UpdateTalviTia provideUpdateTalviTia(EditPersonaRepository editPersonaRepository,
            GetPersonaResultUseCase getFreshEditingPersonaUseCase, PersonaInputHandler personaInputHandler,
            PersonaUrlProvider personaUrlProvider) {
        return new EditPersonaTalviTiaUseCaseImpl(editPersonaRepository, getFreshEditingPersonaUseCase,
                personaInputHandler, personaUrlProvider);
    }

    /**
     * Accessibility is the only write use case that also takes PersonaRepository and
     * CurrentPersonaRepository alongside the edit repository.
     */
    @Provides
    static UpdateAccessibility provideUpdateAccessibility(EditPersonaRepository editPersonaRepository,
            GetPersonaResultUseCase getFreshEditingPersonaUseCase, PersonaRepository personaRepository,
            CurrentPersonaRepository currentPersonaRepository, PersonaInputHandler personaInputHandler,
            PersonaUrlProvider personaUrlProvider) {
        return new EditPersonaAccessibilityUseCaseImpl(editPersonaRepository, getFreshEditingPersonaUseCase,
                personaRepository, currentPersonaRepository, personaInputHandler, personaUrlProvider);
    }

    /**
     * The UpdateDemographics binding is served by the data-capture implementation and takes only
     * the common four dependencies.
     */
    @Provides
    static UpdateDemographics provideUpdateDemographics(EditPersonaRepository editPersonaRepository,
            GetPersonaResultUseCase getFreshEditingPersonaUseCase, PersonaInputHandler personaInputHandler,
            PersonaUrlProvider personaUrlProvider) {
        return new EditDataCaptureUseCaseImpl(editPersonaRepository, getFreshEditingPersonaUseCase,
                personaInputHandler, personaUrlProvider);
    }

    /** The gamer tag a games screen sets for the current profile. */
    @Provides
    static GamerTagChecker provideGamerTagChecker(EditPersonaRepository editPersonaRepository,
            PersonaInputHandler personaInputHandler, PersonaUrlProvider personaUrlProvider,
            GetPersonaResultUseCase getFreshEditingPersonaUseCase) {
        // Unlike the other write use cases, this constructor takes the GetPersonaResultUseCase
        // last.
        return new EditPersonaGamertagImpl(editPersonaRepository, personaInputHandler, personaUrlProvider,
                getFreshEditingPersonaUseCase);
    }

    /**
     * The playback use case is the only one besides the profile-details use case that reads
     * feature flags directly, apart from the repository.
     */
    @Provides
    static UpdatePlaybackPreferences provideUpdatePlaybackPreferences(EditPersonaRepository editPersonaRepository,
            GetPersonaResultUseCase getFreshEditingPersonaUseCase, PersonaInputHandler personaInputHandler,
            PersonaUrlProvider personaUrlProvider, FeatureFlags featureFlags) {
        return new EditPlaybackSettingsUseCaseImpl(editPersonaRepository, getFreshEditingPersonaUseCase,
                personaInputHandler, personaUrlProvider, featureFlags);
    }

    /**
     * The PIN edit and the creation-with-PIN below both pass the GetPersonaResultUseCase first and
     * the repository second, the reverse of the earlier providers.
     */
    @Provides
    static EditPin provideEditPin(GetPersonaResultUseCase getFreshEditingPersonaUseCase,
            EditPersonaRepository editPersonaRepository, PersonaInputHandler personaInputHandler,
            PersonaUrlProvider personaUrlProvider) {
        return new EditPersonaPinUseCaseImpl(getFreshEditingPersonaUseCase, editPersonaRepository,
                personaInputHandler, personaUrlProvider);
    }

    /**
     * CreatePersonaWithPin is bound to EditPersonaQuadeNexCreationImpl, which takes the same four
     * dependencies in the same order as the PIN edit.
     */
    @Provides
    static CreatePersonaWithPin provideCreatePersonaWithPin(GetPersonaResultUseCase getFreshEditingPersonaUseCase,
            EditPersonaRepository editPersonaRepository, PersonaInputHandler personaInputHandler,
            PersonaUrlProvider personaUrlProvider) {
        return new EditPersonaQuadeNexCreationImpl(getFreshEditingPersonaUseCase, editPersonaRepository,
                personaInputHandler, personaUrlProvider);
    }

    /**
     * The profile-details use case draws label fetching from here, backed by the component's
     * LabelRepository.
     */
    @Provides
    static FetchLanguageLabelsUseCase provideFetchLanguageLabelsUseCase(LabelRepository labelRepository) {
        return new FetchLanguageLabelsUseCaseImpl(labelRepository);
    }

    /**
     * This binds one use case that combines three others: a locale update, a restart of services
     * for the language change, and a fetch of fresh labels.
     */
    @Provides
    static UpdateLabelsAndActiveLocaleUseCase provideUpdateLabelsAndActiveLocaleUseCase(
            UpdateActiveLocaleUseCase updateActiveLocaleUseCase,
            RestartServicesForLanguageChangeUseCase restartServicesForLanguageChangeUseCase,
            FetchFreshLabelsForCurrentLanguageUseCase fetchFreshLabelsForCurrentLanguageUseCase) {
        // The three parts are passed in the constructor's order: locale update, restart, then
        // label fetch.
        return new UpdateLabelsAndActiveLocaleUseCaseImpl(updateActiveLocaleUseCase,
                restartServicesForLanguageChangeUseCase, fetchFreshLabelsForCurrentLanguageUseCase);
    }

    /**
     * This wraps DeleteBrowseData, and the profile-details use case takes it as its browse-data
     * remover.
     */
    @Provides
    static BrowseDataRemover provideBrowseDataRemover(DeleteBrowseData deleteBrowseData) {
        return new BrowseDataRemoverImpl(deleteBrowseData);
    }

    /**
     * The store is keyed by a plain String, so it is the only Store<String, List<TalviTia>> the
     * component may bind.
     */
    @Provides
    @Singleton
    static Store<String, List<TalviTia>> provideMaturityRatingsStore(PersonasDataSource dataSource,
            CoroutineScope scope) {
        // Unlike the edit stores, this one comes from a factory's createStore rather than a store
        // module's provider method.
        return new TalviTiaStoreFactory().createStore(dataSource, scope);
    }

    /**
     * Each injection builds a new use case and a new MaturityRatingsRepositoryImpl of its own,
     * both over the single shared TalviTia store.
     */
    @Provides
    static GetMaturityRatingsUseCase provideGetMaturityRatingsUseCase(Store<String, List<TalviTia>> talviTiaStore,
            PersonaUrlProvider personaUrlProvider) {
        // The repository is made inline, so it is not a binding of its own and nothing else in the
        // graph can inject it.
        return new GetMaturityRatingsUseCaseImpl(new MaturityRatingsRepositoryImpl(talviTiaStore), personaUrlProvider);
    }

    /**
     * This is the language list store, keyed by LanguageStoreKey and shared by every
     * GetAllLanguagesUseCase built from this component.
     */
    @Provides
    @Singleton
    static Store<LanguageStoreKey, List<Language>> provideLanguageStore(PersonasDataSource dataSource,
            CoroutineScope scope) {
        return new LanguageStoreModule().provideLanguageStore(dataSource, scope);
    }

    @Provides
    static GetAllLanguagesUseCase provideGetAllLanguagesUseCase(Store<LanguageStoreKey, List<Language>> languageStore,
            PersonaUrlProvider personaUrlProvider) {
        // As with TalviTia lists, a DefaultLanguageRepository is made inline per use case over the
        // shared language store.
        return new GetAllLanguagesUseCaseImpl(new DefaultLanguageRepository(languageStore), personaUrlProvider);
    }

    /**
     * The year list depends on the component's Clock and Configs bindings, and Dagger fails the
     * build if either is unbound.
     */
    @Provides
    static GetDataCaptureYearListUseCase provideGetDataCaptureYearListUseCase(Clock clock, Configs config) {
        return new GetDataCaptureYearListUseCaseImpl(clock, config);
    }

    /** One for the process: the code that a protected change was cleared with, until it is used. */
    @Provides
    @Singleton
    static OneTimeCodeStore provideOneTimeCodeStore() {
        // The impl takes no dependencies. Because the binding is a singleton, a code put in by one
        // consumer is seen by every other; an unscoped binding would give each consumer a separate
        // instance.
        return new OneTimeCodeStoreImpl();
    }
}
