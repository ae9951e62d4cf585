/*
 * Declares RouteListener, an empty interface with no members to implement.
 */
package app.routing

interface RouteListener
