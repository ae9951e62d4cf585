package com.amazon.simplesignin.ssitoken;

import java.util.Date;

import lombok.NonNull;

/**
 * Shared time rules for token generation and validation; not instantiable.
 */
public final class SSITokenCommon {

	/** The maximum allowed time difference between signer and verifier. */
	public static final long MAX_CLOCK_SKEW_MS = 5 * 1000L; // 5 seconds

	/** Milliseconds in 5 minutes */
	public static final long TOKEN_VALIDITY_WINDOW_MS = 5 * 60 * 1000L; // 5 minutes

	private SSITokenCommon() {

	}

	/**
	 * Add the token validity window to the input reference date
	 *
	 * @param referenceDate
	 * @return Expiration time
	 */
	public static Date getExpirationTime(@NonNull Date referenceDate) {
		// Example: a reference of 1,000,000 ms gives an expiry of 1,300,000 ms, i.e. 300,000 ms
		// (five minutes) later.
		return new Date(referenceDate.getTime() + TOKEN_VALIDITY_WINDOW_MS);
	}

	/**
	 * Adjust the input expiration time to compensate for clock skew.
	 *
	 * @param expiresAt Expiration time.
	 * @return Clock skew adjusted expiration time.
	 */
	public static Date getClockSkewAdjustedExpirationTime(@NonNull Date expiresAt) {
		// Widening the expiry by 5,000 ms lets a verifier whose clock runs up to five seconds
		// ahead still accept the token.
		return new Date(expiresAt.getTime() + MAX_CLOCK_SKEW_MS);
	}

	/**
	 * Adjust the input nbf time to compensate for clock skew by subtracting
	 * the allowed skew from nbf.
	 * 
	 * @param notBefore
	 * @return not before time
	 */
	public static Date getClockSkewAdjustedNotBeforeTime(@NonNull Date notBefore) {
		// Moving nbf 5,000 ms earlier lets a verifier whose clock runs behind the signer accept a
		// freshly issued token.
		return new Date(notBefore.getTime() - MAX_CLOCK_SKEW_MS);
	}
}
