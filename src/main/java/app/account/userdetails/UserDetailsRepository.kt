/*
 * Contract for saving, clearing and observing the stored user profile as a stream, where null is
 * allowed.
 */
package app.account.userdetails

import app.profile.UserProfile2
import app.userdetails2.UserDetailsEntityInput
import kotlinx.coroutines.flow.Flow

interface UserDetailsRepository {
   suspend fun saveUserDetails(input: UserDetailsEntityInput)
   suspend fun clearUserDetails()
   fun  get(): Flow<UserProfile2?>
}
