package com.dortano.feature.mystuff.usecase

/**
 * Use case that replaces the stored my stuff uuids with [uuids] (the my stuff rail store's
 * "delete all and insert")
 */
interface RemoveFromMyStuffUseCase {
    /**
     * Acts only on the local database, with no network call and no result reported.
     */
    fun remove(uuids: List<String>)
}
