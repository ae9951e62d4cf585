// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the
// application's component manager. It builds the component once, on first use, from its supplier.
package vm0;

public final class d_2 implements ym0.c_2 {
    private final f_2 supplier;
    private volatile Object component;

    public d_2(f_2 supplier) {
        this.supplier = supplier;
    }

    @Override
    public Object x() {
        if (component == null) {
            synchronized (this) {
                if (component == null) {
                    component = supplier.get();
                }
            }
        }
        return component;
    }
}
