// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the activity
// component type that every generated activity component carries. It is Hilt's own
// ActivityComponent, so Hilt's managers and entry points accept the app's activity component.
package qm0;

import dagger.hilt.android.components.ActivityComponent;

public interface a_2 extends ActivityComponent {
}
