package app.playbacksources

import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat
import com.dortano.player.models.PlaybackSource
import com.dortano.player.models.Session
import com.dortano.player.models.SessionBuilder
import kotlinx.serialization.Serializable

/**
 * Playback source that carries nothing but its session. It is registered with the shared Json so
 * it can travel where a PlaybackSource is declared.
 */
@Serializable
public class CollectionAssetStub(
    override val session: Session,
) : PlaybackSource {

    /**
     * Only the session is replaced, through the caller's builder.
     */
    override fun copy(newSessionBuilder: (Session) -> Session): PlaybackSource =
        CollectionAssetStub(session = newSessionBuilder(session))

    // A missing session is replaced by a freshly built one.
    public constructor(parcel: Parcel) : this(
        ParcelCompat.readParcelable(parcel, Session::class.java.classLoader, Session::class.java)
            ?: SessionBuilder().build()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(session, flags)
    }

    override fun describeContents(): Int = 0

    public companion object CREATOR : Parcelable.Creator<CollectionAssetStub> {
        override fun createFromParcel(parcel: Parcel): CollectionAssetStub = CollectionAssetStub(parcel)

        override fun newArray(size: Int): Array<CollectionAssetStub?> = arrayOfNulls(size)
    }
}
