/*
 * Supplies an error message naming both the key and the disk key whose retrieval failed.
 */
package app

internal class DiskRetrievalErrorLog(private val key: String, private val diskKey: String) :
  Function0<String> {
    override fun invoke(): String = "Error while retrieving disk for key $key diskKey $diskKey"
}
