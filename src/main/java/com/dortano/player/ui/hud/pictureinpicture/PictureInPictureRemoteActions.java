/*
 * Builds a RemoteAction by passing the icon, title, content description and PendingIntent straight
 * to its constructor, adding no checks or defaults of its own.
 */
package com.dortano.player.ui.hud.pictureinpicture;

import android.app.PendingIntent;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;

public final class PictureInPictureRemoteActions {
    public static RemoteAction createRemoteAction(
        Icon icon,
        CharSequence title,
        CharSequence contentDescription,
        PendingIntent intent
    ) {
        return new RemoteAction(icon, title, contentDescription, intent);
    }
}
