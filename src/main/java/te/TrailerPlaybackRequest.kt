package te

import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat
import app.channel.events.AssetId
import com.dortano.player.models.PlaybackSource
import com.dortano.player.models.Session
import com.dortano.player.models.SessionBuilder
import com.galratec.core.asset.player.AssetIdParceler

/**
 * The PDP's request to play an asset's trailer (in no file; written from its caller,
 * PdpSessionFactory): the asset's id, the trailer's id and the session.
 */
class TrailerPlaybackRequest(
    val assetId: AssetId,
    val trailerId: String,
    override val session: Session,
) : PlaybackSource {

    /** Only the session is replaced, through the caller's builder. */
    override fun copy(newSessionBuilder: (Session) -> Session): PlaybackSource =
        TrailerPlaybackRequest(assetId, trailerId, newSessionBuilder(session))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AssetIdParceler.write(parcel, assetId)
        parcel.writeString(trailerId)
        parcel.writeParcelable(session, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TrailerPlaybackRequest> {
        override fun createFromParcel(parcel: Parcel): TrailerPlaybackRequest = TrailerPlaybackRequest(
            assetId = checkNotNull(AssetIdParceler.create(parcel)),
            trailerId = parcel.readString().orEmpty(),
            session = ParcelCompat.readParcelable(parcel, Session::class.java.classLoader, Session::class.java)
                ?: SessionBuilder().build(),
        )

        override fun newArray(size: Int): Array<TrailerPlaybackRequest?> = arrayOfNulls(size)
    }
}
