package videocapabilities

/**
 * Answers whether the player supports one capability (for example Velletix live), as read from
 * the player SDK's capabilities.
 */
interface BooleanCapabilityProvider {
    suspend fun isSupported(): Boolean
}
