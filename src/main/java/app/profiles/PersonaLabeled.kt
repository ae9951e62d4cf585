/*
 * Lets a type expose an optional label that can be null.
 */
package app.profiles

interface PersonaLabeled {
    val label: String?
}
