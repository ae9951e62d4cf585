// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): a holder of a
// generated component, which x() returns. It is Hilt's own holder type, so Hilt's EntryPoints and
// EntryPointAccessors find the component through it. The fragment bases read the same holder under
// the renamed ComponentProvider stand-ins (Hilt's holder too), so it is each of those as well.
package ym0;

import dagger.hilt.internal.GeneratedComponentManager;

public interface c_2 extends GeneratedComponentManager<Object>, components.ComponentProvider,
        componentsupport.ComponentProvider, componentmanager.ComponentProvider,
        componentinternal.ComponentProvider, entrypoints.ComponentProvider,
        app.di.component.ComponentProvider, injection.ComponentProvider, component.GeneratedComponent {
    Object x();

    @Override
    default Object generatedComponent() {
        return x();
    }

    @Override
    default Object component() {
        return x();
    }

    @Override
    default Object getComponent() {
        return x();
    }
}
