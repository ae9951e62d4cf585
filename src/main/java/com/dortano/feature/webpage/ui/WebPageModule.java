package com.dortano.feature.webpage.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.dortano.core.widget.store.WidgetStoreFactory2;
import com.dortano.feature.webpage.GetHtmlWidgetUseCaseImpl;
import com.dortano.feature.webpage.HtmlWidgetStoreProvider;
import com.dortano.feature.webpage.WebPageRepositoryImpl;
import com.dortano.ui.arch.NavigationHandler;
import com.dortano.ui.labels.Labels;
import com.galratec.navigation.ui.navigator.InfoWebPageNavigator;

import app.webpage2.InfoWebPageProvider;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import fonts.AndroidFontNames;

/**
 * The info web page's bindings, for both of its hosts (the graph's info web page route and
 * WebPageActivity): its navigator, made in the fragments' component for the injected fragment
 * ({@link Navigator}), and its view model, made in the view models' component from the page its
 * route or activity names ({@link ViewModels}; the key set tells the factory to ask the component
 * for it). A widget page is read through the widget store by its slug.
 */
public final class WebPageModule {
    private WebPageModule() {
    }

    @Module
    public static final class Navigator {
        private Navigator() {
        }

        @Provides
        static NavigationHandler<WebPageViewModel> provideNavigator(Fragment fragment) {
            return new InfoWebPageNavigator(fragment);
        }
    }

    @Module
    public static final class ViewModels {
        private ViewModels() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(InfoWebPageViewModel.class)
        @HiltViewModelMap
        static ViewModel provideInfoWebPageViewModel(@ApplicationContext Context context, SavedStateHandle savedStateHandle,
                WidgetStoreFactory2 widgetStoreFactory, Labels labels) {
            return new InfoWebPageViewModel(
                    new InfoWebPageProvider(savedStateHandle),
                    new GetHtmlWidgetUseCaseImpl(new WebPageRepositoryImpl(
                            new HtmlWidgetStoreProvider().createHtmlWidgetStore(widgetStoreFactory))),
                    new AndroidFontNames(context),
                    labels);
        }
    }

    /** The key that marks InfoWebPageViewModel as one the view models' component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(InfoWebPageViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
