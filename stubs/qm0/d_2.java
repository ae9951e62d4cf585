// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the view
// component type that every generated view component carries. It is Hilt's own ViewComponent, so
// Hilt's view component manager accepts the app's view component.
package qm0;

import dagger.hilt.android.components.ViewComponent;

public interface d_2 extends ViewComponent {
}
