package com.dortano.feature.profiles.persona.usecase

/**
 * Answers whether creating a persona needs a PIN, as a plain yes or no with no error result.
 */
interface IsCreatePersonaPinProtected {
    /**
     * Checks if create new persona actions are PIN protected.
     *
     * @return True if the action is PIN protected, false otherwise.
     */
    suspend operator fun invoke(): Boolean
}
