/*
 * Declares FlagHolder, a final class with no members or state.
 */
package app.flags

class FlagHolder
