// Stand-in for a Hilt internal under a renamed name (no registry serves it under this name): a
// holder of a generated component. It is Hilt's own holder type (GeneratedComponentManager), so
// Hilt's EntryPoints find the component through it.
package entrypoints;

import dagger.hilt.internal.GeneratedComponentManager;

public interface ComponentProvider extends GeneratedComponentManager<Object> {
}
