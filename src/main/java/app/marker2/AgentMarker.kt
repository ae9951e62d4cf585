/*
 * Declares an empty class with no members or state.
 */
package app.marker2

class AgentMarker
