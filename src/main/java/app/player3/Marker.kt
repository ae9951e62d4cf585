/*
 * Declares an empty class with no members, state or behavior.
 */
package app.player3

class Marker {
}
