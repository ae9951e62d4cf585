package app.config2

import resources.R

/**
 * The images a profile's avatar falls back to when it has none (or is a failover profile): the
 * default one for adults and teens, the current one for kids profiles, as the avatar mappers and
 * the legacy avatar view read them.
 */
class AvatarFallbackImages : ValueProvider {
    override val default: Int
        get() = R.drawable.avatar_fallback

    override val current: Int
        get() = R.drawable.avatar_fallback_kids
}
