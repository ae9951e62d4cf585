package com.dortano.feature.auth.repository

import common.result.Result
import auth.model.PartnerCredentialResponseError
import auth.model.PartnerSignInOutput

/**
 * Repository used for the config signin process.
 */
interface OtpConfigRepository {

	/**
	 * Get partner sign in details.
	 */
	suspend fun fetch(): Result<PartnerSignInOutput, PartnerCredentialResponseError>
}
