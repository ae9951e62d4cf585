// Stand-in for a Hilt internal under a renamed name (no registry serves it under this name): a
// holder of a generated component. It is Hilt's own holder type (GeneratedComponentManager), so
// Hilt's EntryPoints find the component through it. The generated code reads the component under
// three names; a holder gives it under one of them, and the other two hand on to that one.
package components;

import dagger.hilt.internal.GeneratedComponentManager;

public interface ComponentProvider extends GeneratedComponentManager<Object> {
    @Override
    default Object generatedComponent() {
        return component();
    }

    default Object component() {
        return getComponent();
    }

    default Object getComponent() {
        return generatedComponent();
    }
}
