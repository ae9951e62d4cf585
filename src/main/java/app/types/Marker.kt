/*
 * Empty class with no members; instances carry no state.
 */
package app.types

class Marker
