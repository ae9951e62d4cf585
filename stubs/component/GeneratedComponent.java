// Stand-in for a Hilt internal under a renamed name (no registry serves it under this name): a
// holder of a generated component, read through generatedComponent(). It is Hilt's own holder
// type (GeneratedComponentManager), so Hilt's EntryPoints find the component through it.
package component;

import dagger.hilt.internal.GeneratedComponentManager;

public interface GeneratedComponent extends GeneratedComponentManager<Object> {
}
