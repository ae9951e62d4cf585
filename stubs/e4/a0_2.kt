// Stands in for Media3's TransferListener (androidx.media3.datasource.TransferListener), known to the
// player SDK by its renamed name e4.a0_2, whose callbacks carry short names: b when a transfer is being
// opened, a when it starts, h for each chunk of bytes, i when it ends. It is a served TransferListener,
// so a data source reports to it directly; each served callback hands on to the short-named one.
package e4

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener

interface a0_2 : TransferListener {
    /** A transfer started. */
    fun a(source: g_2, dataSpec: l_2, isNetwork: Boolean)

    /** A transfer is being opened. */
    fun b(source: g_2, dataSpec: l_2, isNetwork: Boolean)

    /** Bytes were transferred. */
    fun h(source: g_2, dataSpec: l_2, isNetwork: Boolean, bytesTransferred: Int)

    /** A transfer ended. */
    fun i(source: g_2, dataSpec: l_2, isNetwork: Boolean)

    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) =
        b(source, dataSpec, isNetwork)

    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) =
        a(source, dataSpec, isNetwork)

    override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) =
        h(source, dataSpec, isNetwork, bytesTransferred)

    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) =
        i(source, dataSpec, isNetwork)
}
