/*
 * Declares NamedSource, an interface that extends Source and adds no members.
 */
package app.sources

interface NamedSource : Source
