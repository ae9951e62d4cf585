/*
 * Holds one non-linear creative: identifiers, the VideoClicks argument and XML go to the Creative
 * base, while size, expanded size, scaling flags and a map of resources keyed by resource type
 * stay here. toString prints the dimensions and flags, one line per recognized resource, then the
 * base creative's text.
 */
package com.velnodex.android.hls.analytic.advert;

import android.text.TextUtils;

import com.velnodex.android.xml.XmlNode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Generic representation of a Non-Linear Creative
 * <p>
 * This provides the user with the methods to query all aspects of a Non-Linear Creative.
 * </p>
 * 
 */
public final class NonLinearCreative extends Creative
{
	public final String		mApiFramework;
	public final String		mIdentifier;

	public final int			mWidth;
	public final int			mHeight;
	public final int			mExpandedWidth;
	public final int			mExpandedHeight;

	public final boolean		mScalable;
	public final boolean		mMaintainAspectRatio;
	
	public final int			mMinimumDuration;
	/**
	 * Keyed by Resource$ResourceType with values of the matching Resource subclass; kept as
	 * passed, or an immutable empty map when null.
	 */
	public final Map mNonlinearResources;
	
	public NonLinearCreative( final String id, final String identifier, final String adId, final int sequence, final String system, final VideoClicks timer,
		final HashMap nonlinearResources, final int width, final int height, final int expandedWidth, final int expandedHeight, final boolean scalable,
		final boolean maintainAspectRatio, final XmlNode xml )
	{
		super( id, adId, sequence, system, timer, xml );
		final String apiFramework = null;
		mNonlinearResources = nonlinearResources != null ? nonlinearResources : Collections.EMPTY_MAP;
		mIdentifier = identifier;
		mWidth = width;
		mHeight = height;
		mExpandedWidth = expandedWidth;
		mExpandedHeight = expandedHeight;
		mScalable = scalable;
		mMaintainAspectRatio = maintainAspectRatio;
		// Null or empty text is stored as "", which toString renders as a single space.
		mApiFramework = TextUtils.isEmpty( apiFramework ) ? "" : apiFramework;
		// Fixed at 0 by this constructor, so toString prints minimumDuration:0.
		mMinimumDuration = 0;
	}

	public String toString()
	{
		// For a 300x50 creative expanding to 600x100, scalable and keeping aspect, the header
		// reads "(w:300,h:50,xw:600,xh:100,scalable,maintain aspect) minimumDuration:0".
		final StringBuilder sb = new StringBuilder( "\n*Nonlinear creative - (w:" );
		sb.append( mWidth ).append( ",h:" ).append( mHeight );
		sb.append( ",xw:" ).append( mExpandedWidth ).append( ",xh:" ).append( mExpandedHeight );
		sb.append( mScalable ? ",scalable" : ",not scalable" );
		sb.append( mMaintainAspectRatio ? ",maintain aspect" : ",do not maintain aspect" );
		sb.append( ") minimumDuration:" ).append( mMinimumDuration );
		if ( TextUtils.isEmpty( mApiFramework ) ) {
			sb.append( " " );
		} else {
			sb.append( "\n - APIFramework:" ).append( mApiFramework );
		}
		// html, static or iframe?
		for ( final Iterator it = mNonlinearResources.entrySet().iterator(); it.hasNext(); ) {
			// Keys are compared by identity with the enum constants and any other key is skipped;
			// a value whose class does not match its key throws ClassCastException. Lines follow
			// the map's own iteration order.
			final Map.Entry pair = (Map.Entry) it.next();
			if ( pair.getKey() == Resource$ResourceType.STATIC ) {
				final StaticResource sr = (StaticResource) pair.getValue();
				sb.append( "\n - Static Resource, MIME type:" ).append( sr.mCreativeType ).append( ", Url:" ).append( ( (Resource) pair.getValue() ).getUrl() );
			} else if ( pair.getKey() == Resource$ResourceType.HTML ) {
				final HtmlResource hr = (HtmlResource) pair.getValue();
				sb.append( "\n - HTML Resource " ).append( hr.mEncoded ? "(encoded data)" : "(unencoded)" );
			} else if ( pair.getKey() == Resource$ResourceType.IFRAME ) {
				sb.append( "\n - IFrame Resource, Url: " ).append( ( (Resource) pair.getValue() ).getUrl() );
			}
		}
		sb.append( super.toString() );
		return sb.toString();
	}
}
