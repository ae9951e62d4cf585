/*
 * Declares EventMarker, an empty interface with no members to implement.
 */
package app.events

interface EventMarker
