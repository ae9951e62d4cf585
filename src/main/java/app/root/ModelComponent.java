package app.root;

import com.dortano.legacy.monolith.loading.LoadingViewModelModule;
import com.dortano.legacy.monolith.main.MainViewModelModule;
import com.dortano.legacy.monolith.startup.LegacyStartupViewModelModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.scopes.ViewModelScoped;

/**
 * The view models' component (Hilt's view-model component), built by Hilt's view-model factory for
 * each view model it makes, from the retained component. Its map holds the providers of the view
 * models that the factory's key set names.
 */
@ViewModelScoped
@Subcomponent(modules = {HiltWrapper_HiltViewModelFactory_ViewModelModule.class, MainViewModelModule.class,
        LoadingViewModelModule.class, LegacyStartupViewModelModule.class,
        com.galratec.feature.profiles.ui.whoswatching.WhosWatchingViewModelModule.class,
        com.galratec.feature.profiles.ui.legacy.whoswatching.LegacyWhosWatchingViewModelModule.class,
        com.galratec.feature.profiles.ui.legacy.createedit.delete.DeleteProfileViewModelModule.class,
        com.galratec.feature.profiles.ui.pin.verify.VerifyProfilePinViewModelModule.class,
        com.galratec.feature.profiles.ui.create.CreateProfileViewModelModule.class,
        com.galratec.feature.profiles.ui.edit.EditProfileViewModelModule.class,
        com.galratec.feature.profiles.ui.avatarselector.AvatarSelectorViewModelModule.class})
public abstract class ModelComponent extends ModelBase {

    @Subcomponent.Builder
    public interface Builder extends ViewModelComponentBuilder {
    }

    /** Gives the retained component the builder that Hilt's view-model factory asks for. */
    @Module(subcomponents = ModelComponent.class)
    public interface BuilderModule {
        @Binds
        ViewModelComponentBuilder bind(Builder builder);
    }
}
