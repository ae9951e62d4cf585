/*
 * Declares a MapFlowSource subtype that adds no members of its own.
 */
package app.state2

interface ProfileMapSourceC : MapFlowSource
