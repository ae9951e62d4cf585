/*
 * Declares PrefsHolder, a final class with no members or state.
 */
package app.prefs

class PrefsHolder
