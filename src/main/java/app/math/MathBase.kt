/*
 * Open base class with no members, extended by MathUtils.
 */
package app.math

public open class MathBase
