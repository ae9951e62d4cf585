package com.velnodex.android.hls.analytic.advert;

/**
 * Enumeration of the resource types available for a creative resource 
 */
public enum Resource$ResourceType
{
	/**
	 * Denotes a static resource type, See {@link StaticResource}.
	 */
	STATIC,
	/**
	 * Denotes an HTML resource type, See {@link HtmlResource}.
	 */
	HTML,
	/**
	 * Denotes a IFrame resource type, See {@link IframeResource}.
	 */
	IFRAME;
}
