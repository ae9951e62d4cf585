// Stand-in for an obfuscated Dagger factory marker interface (dagger.internal.Factory under the
// name zm0.c_2, which no registry serves). The factories that implement it expose only static
// methods, so the interface carries no members.
package zm0;

public interface c_2<T> {}
// Stand-in for an obfuscated Dagger internal (no registry serves it under this name): the type
// that the generated provider classes declare for the value they provide. They only have static
// provide methods, so it asks for no member.
public interface c_2<T> {
}
