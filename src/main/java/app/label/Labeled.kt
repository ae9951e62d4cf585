/*
 * Declares a contract for any type exposing one readable string label.
 */
package app.label

interface Labeled {
    val label: String 
}
