package com.dortano.feature.account.repository

/**
 * Holds a single one time code; setting a new one replaces the previous.
 */
interface OneTimeCodeStore {
    fun clearOneTimeCode()

    fun setOneTimeCode(oneTimeCode: String)

    /**
     * Provides the one time code reference from memory
     */
    suspend fun getOneTimeCode(): String?
}
