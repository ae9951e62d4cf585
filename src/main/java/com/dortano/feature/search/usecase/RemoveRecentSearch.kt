package com.dortano.feature.search.usecase

/**
 * Defines a public contract for removing an individual recent search.
 */
public interface RemoveRecentSearch {

    /**
     * Removes an individual [searchTerm] from searches recent for the current persona.
     */
    public suspend operator fun invoke(searchTerm: String)
}
