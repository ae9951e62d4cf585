/*
 * Declares ModelBase, an abstract class with no members that can only be subclassed.
 */
package app.models

abstract class ModelBase
