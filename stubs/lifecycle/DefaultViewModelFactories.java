// Stand-in for Hilt's DefaultViewModelFactories under a renamed package (no registry serves it
// under this name): it hands on to Hilt's own, which builds @HiltViewModel view models and leaves
// others to the fragment's own default factory.
package lifecycle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public final class DefaultViewModelFactories {
    private DefaultViewModelFactories() {
    }

    public static ViewModelProvider.Factory getFragmentFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(fragment, delegate);
    }
}
