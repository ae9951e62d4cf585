package com.dortano.feature.mystuff.usecase

/**
 * Use case to remove [uuids] from my stuff
 */
interface RemoveFromMyStuffUseCase {
    /**
     * Acts only on the local database, with no network call and no result reported.
     */
    fun remove(uuids: List<String>)
}
