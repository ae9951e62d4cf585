// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the manager of
// the component that outlives an activity's configuration changes. Only the entry-point types
// that the application's component types implement are used so far.
package vm0;

public final class b_2 {
    private b_2() {
    }

    public interface b_3 {
    }
}
