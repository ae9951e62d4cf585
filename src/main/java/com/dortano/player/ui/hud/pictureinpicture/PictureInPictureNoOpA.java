/*
 * Offers one static method with an empty body; calling it does nothing.
 */
package com.dortano.player.ui.hud.pictureinpicture;

public final class PictureInPictureNoOpA {
	public static void initNoOpA() {}
}
