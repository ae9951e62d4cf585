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
 * The PDP's request to play an asset (in no file; written from its caller, PdpSessionFactory): the
 * asset's id, the rail's privacy restrictions and the session.
 */
class AssetPlaybackRequest(
    val assetId: AssetId,
    val railPrivacyRestrictions: List<String>,
    override val session: Session,
) : PlaybackSource {

    /** Only the session is replaced, through the caller's builder. */
    override fun copy(newSessionBuilder: (Session) -> Session): PlaybackSource =
        AssetPlaybackRequest(assetId, railPrivacyRestrictions, newSessionBuilder(session))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        AssetIdParceler.write(parcel, assetId)
        parcel.writeStringList(railPrivacyRestrictions)
        parcel.writeParcelable(session, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AssetPlaybackRequest> {
        override fun createFromParcel(parcel: Parcel): AssetPlaybackRequest = AssetPlaybackRequest(
            assetId = checkNotNull(AssetIdParceler.create(parcel)),
            railPrivacyRestrictions = parcel.createStringArrayList().orEmpty(),
            session = ParcelCompat.readParcelable(parcel, Session::class.java.classLoader, Session::class.java)
                ?: SessionBuilder().build(),
        )

        override fun newArray(size: Int): Array<AssetPlaybackRequest?> = arrayOfNulls(size)
    }
}
