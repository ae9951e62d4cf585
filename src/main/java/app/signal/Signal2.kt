/*
 * Marker interface with type parameter T; it declares no members.
 */
package app.signal

interface Signal2<T>
