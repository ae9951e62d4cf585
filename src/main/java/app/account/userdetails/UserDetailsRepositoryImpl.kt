/*
 * Implements the repository by passing each call straight to the DAO, adding only duplicate
 * suppression on the observed profile stream.
 */
package app.account.userdetails

import app.profile.UserProfile2
import app.userdetails2.UserDetailsEntityInput
import com.dortano.feature.account.db.dao.UserDetailsDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

class UserDetailsRepositoryImpl(
    private val userDetailsDao: UserDetailsDao
) : UserDetailsRepository {
    override suspend fun saveUserDetails(input: UserDetailsEntityInput) {
        userDetailsDao.writeAllEntities(input)
    }

    override suspend fun clearUserDetails() {
        userDetailsDao.clearAll()
    }

    /**
     * Consecutive emissions that are equal by equals, including repeated nulls, are dropped, so
     * collectors react only when the profile actually changes.
     */
    override fun get(): Flow<UserProfile2?> = userDetailsDao.get().distinctUntilChanged()
}
