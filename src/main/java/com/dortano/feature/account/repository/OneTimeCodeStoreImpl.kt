/*
 * Holds at most one one-time code in memory: setting replaces it, clearing nulls it, and reading
 * returns the current value.
 */
package com.dortano.feature.account.repository

class OneTimeCodeStoreImpl : OneTimeCodeStore {
    private var oneTimeCode: String? = null

    override fun clearOneTimeCode() {
        this.oneTimeCode = null
    }

    override fun setOneTimeCode(oneTimeCode: String) {
        this.oneTimeCode = oneTimeCode
    }

    override suspend fun getOneTimeCode(): String? {
        return oneTimeCode
    }
}
