/*
 * Exposes the uuids in the local my stuff database as a flow, returned directly from the
 * database's get call.
 */
package com.dortano.feature.mystuff.usecase

import mystuff.data.MyStuffRepository as MyStuffDatabaseDataSource
import kotlinx.coroutines.flow.Flow

internal class GetMyStuffUuidsUseCaseImpl(
    private val myStuffDatabaseDataSource: MyStuffDatabaseDataSource
) : GetMyStuffUuidsUseCase {
    override operator fun invoke(): Flow<List<String>> = myStuffDatabaseDataSource.get()
}
