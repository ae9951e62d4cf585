// Stand-in for an obfuscated Dagger internal (no registry serves it under this name): the type
// that the generated provider classes declare for the value they provide. They only have static
// provide methods, so it asks for no member.
package zm0;

public interface c_2<T> {
}
