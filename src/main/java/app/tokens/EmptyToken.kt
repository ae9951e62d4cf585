/*
 * Declares EmptyToken, a final class with no members or state.
 */
package app.tokens

class EmptyToken
