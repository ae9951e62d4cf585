// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the
// activity-retained component type that every generated retained component carries. It is Hilt's
// own ActivityRetainedComponent, so Hilt's managers accept the app's retained component.
package qm0;

import dagger.hilt.android.components.ActivityRetainedComponent;

public interface b_2 extends ActivityRetainedComponent {
}
