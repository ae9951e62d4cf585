package com.sky.core.player.sdk.addon.nielsen.metadata

import com.sky.core.player.sdk.addon.nielsen.NielsenGenres

/**
 * Lookup function to convert a genre name to a genre as defined by Nielsen.
 */
public object NielsenGenresLookup : (String) -> NielsenGenres? {
    /**
     * Delegates to NielsenGenres; null means the name matches no Nielsen genre.
     */
    public override fun invoke(input: String): NielsenGenres? {
        return NielsenGenres.invoke(input)
    }
}
