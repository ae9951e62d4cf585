// Stand-in for a Hilt internal under a renamed name (no registry serves it under this name): the
// default view-model factory of Hilt fragments. It hands on to Hilt's own DefaultViewModelFactories,
// which builds @HiltViewModel view models and leaves others to the fragment's own default factory.
package viewmodelfactories;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class ViewModelFactories {
    private ViewModelFactories() {
    }

    public static ViewModelProvider.Factory createFragmentFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        return DefaultViewModelFactories.getFragmentFactory(fragment, delegate);
    }
}
