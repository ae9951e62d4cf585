/*
 * Plain exception that holds only a message.
 */
package app.player.errors

class SimplePlayerException(msg: String) : Exception(msg) {
}
