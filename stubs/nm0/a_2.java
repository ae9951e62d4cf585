// Stand-in for an obfuscated Dagger type (dagger.Lazy under the name nm0.a_2, which no registry
// serves): a handle whose get() returns the instance, created on the first call.
package nm0;

public interface a_2<T> {
    T get();
}
