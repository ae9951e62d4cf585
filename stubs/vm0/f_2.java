// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): supplies a
// newly built component.
package vm0;

public interface f_2 {
    Object get();
}
