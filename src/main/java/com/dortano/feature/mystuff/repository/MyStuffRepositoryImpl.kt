package com.dortano.feature.mystuff.repository

import com.dortano.core.repository.extensions.toResult
import entity.AddToMyStuffError
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.mobilenativefoundation.store.store5.j_2
import org.mobilenativefoundation.store.store5.m_2
import common.result.Result

public class MyStuffRepositoryImpl(
    private val addToMyStuffStore: j_2<String, Unit>,
    private val removeFromMyStuffStore: j_2<String, Unit>,
) : MyStuffEditRepository {

    /**
     * Only the first result from the store is returned; later emissions are ignored.
     */
    override suspend fun remove(id: String): Result<Unit, Throwable> {
        return removeFromMyStuffStore.a(m_2.c(id))
            .toResult()
            .first()
    }

    /**
     * The cast relies on the add store failing only with AddToMyStuffError, which its module
     * guarantees by mapping every error to one of its subtypes.
     */
    override suspend fun add(id: String): Result<Unit, AddToMyStuffError> {
        return addToMyStuffStore.a(m_2.c(id))
            .toResult()
            .map { value ->
                when (value) {
                    is Result.Success -> Result.Success(value.value)
                    is Result.Failure -> Result.Failure(value.error as AddToMyStuffError)
                }
            }
            .first()
    }
}
