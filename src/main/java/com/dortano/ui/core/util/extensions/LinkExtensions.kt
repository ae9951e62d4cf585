package com.dortano.ui.core.util.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens [uri] in the app that handles it (a browser for web links). Outside an activity the
 * intent starts a new task; with no app to handle the link nothing happens.
 */
fun Context.openLink(uri: Uri) {
    val intent = Intent(Intent.ACTION_VIEW, uri)
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (_: ActivityNotFoundException) {
        // no app can open the link
    }
}

/**
 * As [openLink], but answers whether the link was opened: a failure holds why it was not (no app
 * can open it).
 */
fun Context.openUrl(uri: Uri): Result<Unit> = runCatching {
    val intent = Intent(Intent.ACTION_VIEW, uri)
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}
