/*
 * Open generic class with no members; a subclass records its concrete T in its generic superclass.
 */
package app.types

open class TypeReference2<T>
