// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the entry point
// through which an activity's component gives Hilt's view-model factory the keys of the
// @HiltViewModel classes and the view-model component's builder. It is Hilt's own entry point.
package um0;

import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;

public interface e_2 extends HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {
}
