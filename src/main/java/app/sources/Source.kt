/*
 * Declares Source, the empty base interface that the other source interfaces extend.
 */
package app.sources

interface Source
