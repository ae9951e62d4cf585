// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the default
// view-model factories of Hilt fragments. It hands on to Hilt's own DefaultViewModelFactories, which
// reads the component through Hilt's fragment entry point and builds @HiltViewModel view models,
// leaving others to the fragment's own default factory.
package um0;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.r1_2;
import androidx.lifecycle.viewmodel.CreationExtras;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import kotlin.reflect.KClass;

public final class a_2 {
    private a_2() {
    }

    public static r1_2.c_2 b(Fragment fragment, ViewModelProvider.Factory delegate) {
        return new Factory(DefaultViewModelFactories.getFragmentFactory(fragment, delegate));
    }

    /** Hilt's factory under the factory type the fragments return. */
    private static final class Factory implements r1_2.c_2 {
        private final ViewModelProvider.Factory factory;

        Factory(ViewModelProvider.Factory factory) {
            this.factory = factory;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return factory.create(modelClass);
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
            return factory.create(modelClass, extras);
        }

        @Override
        public <T extends ViewModel> T create(KClass<T> modelClass, CreationExtras extras) {
            return factory.create(modelClass, extras);
        }
    }
}
