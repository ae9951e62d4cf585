// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the view-model
// component type that every generated view-model component carries. It is Hilt's own
// ViewModelComponent, so Hilt's view-model factory accepts the app's view-model component.
package qm0;

import dagger.hilt.android.components.ViewModelComponent;

public interface e_2 extends ViewModelComponent {
}
