/*
 * Declares an internal class with no members, body or state.
 */
package playback

internal class EmptyMarker
