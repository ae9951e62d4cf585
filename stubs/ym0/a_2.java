// Stand-in for an obfuscated Hilt internal (no registry serves it under this name): the marker
// that every generated component type carries.
package ym0;

public interface a_2 {
}
