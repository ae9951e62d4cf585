/*
 * Declares one contract for types that can give a text label.
 */
package app.identity

public interface Labeled {
    fun label(): String
}
