// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the fragment
// component type that every generated fragment component carries. It is Hilt's own
// FragmentComponent, so Hilt's fragment component manager accepts the app's fragment component.
package qm0;

import dagger.hilt.android.components.FragmentComponent;

public interface c_2 extends FragmentComponent {
}
