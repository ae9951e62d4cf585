/*
 * Open class extending GetCachedPageUseCase without adding or overriding any members.
 */
package text

open class ChannelsState : GetCachedPageUseCase()
