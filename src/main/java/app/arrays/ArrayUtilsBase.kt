/*
 * Declares an empty open base class that ArrayUtils extends.
 */
package app.arrays

open class ArrayUtilsBase {

}
