// Stand-in for a Hilt internal under a renamed name (no registry serves it under this name): a
// holder of a generated component. It is Hilt's own holder type (GeneratedComponentManager), so
// Hilt's EntryPoints find the component through it. A holder gives its component as
// component(), which is also what Hilt reads.
package injection;

import dagger.hilt.internal.GeneratedComponentManager;

public interface ComponentProvider extends GeneratedComponentManager<Object> {
    Object component();

    @Override
    default Object generatedComponent() {
        return component();
    }
}
