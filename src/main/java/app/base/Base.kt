/*
 * Declares a sealed root class whose only direct subclass is the abstract Concrete.
 */
package app.base

sealed class Base {
    abstract class Concrete : Base()
}
