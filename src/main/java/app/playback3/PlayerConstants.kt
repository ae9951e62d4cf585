/*
 * An empty class that declares no members or companion.
 */
package app.playback3

class PlayerConstants
