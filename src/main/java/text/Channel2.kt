/*
 * Open subclass of ChannelsState that adds no members and inherits everything unchanged.
 */
package text

open class Channel2 : ChannelsState()
