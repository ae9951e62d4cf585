/*
 * Passes the given uuid list, unchanged and in one call, to the my stuff database's upsertAll.
 */
package com.dortano.feature.mystuff.usecase

import mystuff.data.MyStuffRepository

internal class RemoveFromMyStuffUseCaseImpl(
    private val myStuffDatabaseDataSource: MyStuffRepository
) : RemoveFromMyStuffUseCase {

    override fun remove(uuids: List<String>) {
        myStuffDatabaseDataSource.upsertAll(uuids)
    }
}
