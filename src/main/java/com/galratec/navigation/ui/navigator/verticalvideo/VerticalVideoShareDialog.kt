/*
 * Builds a share message for a vertical-video clip and opens the system share chooser with it. The
 * deeplink provider first encodes a play action with the rail, playlist and clip identifiers. It
 * then turns those params, a composite id, the title and the image into a share URL. The URL,
 * title and store name fill a label template, which becomes the text of a plain-text send intent.
 * The chooser also gets a broadcast pending intent, so the share target receiver learns which
 * target the user picked.
 */
package com.galratec.navigation.ui.navigator.verticalvideo

import android.app.PendingIntent
import android.content.Intent
import androidx.fragment.app.Fragment
import app.appinfo.BuildInfo
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.verticalvideo.ui.VerticalVideoShareTargetBroadcastReceiver
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import deeplink.DeeplinkProvider

@Instrumented
public class VerticalVideoShareDialog(
    private val fragment: Fragment,
    private val labels: Labels,
    private val propositionInfo: BuildInfo,
    private val deeplinkProvider: DeeplinkProvider,
) {

    public fun share(
        title: String,
        railId: String,
        playlistId: String,
        clipId: String,
        imageUrl: String?,
    ) {
        val encodedParams = deeplinkProvider.encodeParams(
            mapOf(
                "action" to "PLAY",
                "type" to "VERTICAL_VIDEO",
                "editorialId" to railId,
                "playlistId" to playlistId,
                "clipId" to clipId,
            ),
        )
        // Colon-joined identifier. For example, rail r1, playlist p2 and clip c3 give r1:p2:c3.
        val id = "$railId:$playlistId:$clipId"
        val url = deeplinkProvider.buildShareUrl(
            id = id,
            encodedParams = encodedParams,
            title = title,
            bitmapUrl = imageUrl,
            campaign = "asset-sharing",
            source = "user-share",
        )

        val appName = propositionInfo.storeName
        val shareMsg = labels.getFormattedString(
            id = LabelStringIds.verticalVideoShareMessage,
            "TITLE" to title,
            "PROPOSITION" to appName,
            "URL" to url,
        )

        // requireActivity throws if the fragment is not attached, so share must only be called
        // while it is.
        val activity = fragment.requireActivity()
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_TITLE, title)
            putExtra(Intent.EXTRA_TEXT, shareMsg)
            type = "text/plain"
        }

        // FLAG_MUTABLE lets the system add the chosen component to the broadcast when a target is
        // picked. FLAG_UPDATE_CURRENT makes repeated shares reuse the one matching pending intent,
        // with its extras replaced, instead of creating a new one.
        val pendingIntent = PendingIntent.getBroadcast(
            /* context = */
            activity,
            /* requestCode = */
            69420,
            /* intent = */
            Intent(
                activity,
                VerticalVideoShareTargetBroadcastReceiver::class.java,
            ),
            /* flags = */
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )

        // A null chooser title leaves the system's default heading in place.
        activity.startActivity(Intent.createChooser(shareIntent, null, pendingIntent.intentSender))
    }
}
