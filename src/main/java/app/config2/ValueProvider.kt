/*
 * Contract for implementers that expose a default and a current integer value.
 */
package app.config2

public interface ValueProvider {
    public val default: Int
    public val current: Int
}
