// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): a holder of a
// generated component, which x() returns.
package ym0;

public interface c_2 {
    Object x();
}
