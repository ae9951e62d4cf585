// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the marker
// that every generated component type carries. It is Hilt's own marker, so Hilt's EntryPoints
// accept the app's components.
package ym0;

import dagger.hilt.internal.GeneratedComponent;

public interface a_2 extends GeneratedComponent {
}
