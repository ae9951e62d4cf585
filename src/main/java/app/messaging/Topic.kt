/*
 * A named messaging topic and whether it should currently be subscribed.
 */
package app.messaging

interface Topic {
    val name: String
    val isEnabled: Boolean
}
