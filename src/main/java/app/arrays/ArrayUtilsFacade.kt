/*
 * Subclass of ArrayUtils that adds no members of its own.
 */
package app.arrays

class ArrayUtilsFacade : ArrayUtils() {
}
