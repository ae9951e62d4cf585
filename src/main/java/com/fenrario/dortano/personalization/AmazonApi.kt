package com.fenrario.dortano.personalization

/**
 * Result codes the container hands to the Fire TV data integration receivers. In no file of the
 * first commit; written from its caller, [AmazonPersonalizationService], which ends each customer
 * list reply with [DIS_NETWORK_FAILURE]. No file gives the code's value; this one is the
 * container's own.
 */
object AmazonApi {
    /** The data integration request failed on the network. */
    const val DIS_NETWORK_FAILURE = 1
}
