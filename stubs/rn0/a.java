// Stand-in for an obfuscated library type (no registry serves it under this name): a handle that
// hands out its value on get(), resolved when first asked (a lazy provider).
package rn0;

public interface a<T> {
    T get();
}
