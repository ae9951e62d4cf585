// Stand-in for an obfuscated Dagger factory marker interface (dagger.internal.Factory under the
// name zm0.c_2, which no registry serves). The factories that implement it expose only static
// methods, so the interface carries no members.
package zm0;

public interface c_2<T> {}
