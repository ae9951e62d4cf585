package com.sky.core.player.addon.common.data.track;

/**
 * A track format.
 * 
 */
public interface CommonTrackFormat {

	/**
	 * returns a description of the track format
	 * 
	 * @returns String
	 */
	public String getDescription();
	

	/**
	 * Runs the operation selected by the given code with the given arguments.
	 */
	public Object invoke(int action, Object... args);

}
