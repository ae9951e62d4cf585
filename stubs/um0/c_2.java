// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): Hilt's
// view-model factory. Only its entry point is used: d_2, through which a view-model component gives
// the factory the providers of its view models. It is Hilt's own entry point.
package um0;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

public final class c_2 {
    private c_2() {
    }

    public interface d_2 extends HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    }
}
