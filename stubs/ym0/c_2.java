// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): a holder of a
// generated component, which x() returns. It is Hilt's own holder type, so Hilt's EntryPoints and
// EntryPointAccessors find the component through it.
package ym0;

import dagger.hilt.internal.GeneratedComponentManager;

public interface c_2 extends GeneratedComponentManager<Object> {
    Object x();

    @Override
    default Object generatedComponent() {
        return x();
    }
}
