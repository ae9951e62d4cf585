/*
 * Supplies the partner store URL as a plain string on request.
 */
package appupdate

interface PartnerStoreUrlProvider {

    fun get(): String
}
