/*
 * The private constructor blocks creating instances from outside.
 */
package app.math

public class MathUtils private constructor() : MathBase()
