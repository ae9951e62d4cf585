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
        com.dortano.feature.mainnavigation.ui.main.MainScreenModule.ViewModels.class,
        com.dortano.feature.browse.ui.screens.browse.BrowseScreenModule.ViewModels.class,
})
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
