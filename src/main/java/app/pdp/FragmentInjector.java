/*
 * Contract for a component that injects dependencies into a PdpFragment.
 */
package app.pdp;

public interface FragmentInjector {
    void injectComponent(PdpFragment eagerEntryPoint);
}
