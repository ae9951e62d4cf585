package com.velnodex.android.hls.analytic.advert;

import android.text.TextUtils;

import com.velnodex.util.Lang;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Maps to the &lt;Icon /&gt; tag
 * <p>
 * Contains all the data relating to an industry icon to be displayed while the video content is playing
 * </p>
 */
public final class IndustryIcon
{
	public final String mProgram;
	public final int mWidth;
	public final int mHeight;
	public final String mXPosition;
	public final String mYPosition;
	public final int mOffset; // time within the video in milliseconds to display icon
	public final int mDuration; // length in milliseconds of icon display
	public final String mApiFramework;

	public final Map mIconResources;
	public final List mViewTrackings;
	final public VideoClicks mVideoClicks;

	public IndustryIcon(final String program, final int width, final int height, final String xPosition, final String yPosition,
		final String offset, final String duration, final String apiFramework, final HashMap iconResources, final VideoClicks clickTracking,
		final ArrayList viewTrackings)
	{
		// Null or empty strings become "" so toString and callers never have to null-check
		// program, positions or API framework.
		mProgram = TextUtils.isEmpty( program ) ? "" : program;
		mWidth = width;
		mHeight = height;
		mXPosition = TextUtils.isEmpty( xPosition ) ? "" : xPosition;
		mYPosition = TextUtils.isEmpty( yPosition ) ? "" : yPosition;
		// Offset and duration arrive as time strings and are stored as milliseconds by
		// Lang.timeStringtoMillis.
		mOffset = Lang.timeStringtoMillis( offset );
		mDuration = Lang.timeStringtoMillis( duration );
		mApiFramework = TextUtils.isEmpty( apiFramework ) ? "" : apiFramework;
		// A null resource map is replaced by the shared immutable empty map, so callers can
		// iterate without a null check but must not add to it.
		mIconResources = iconResources != null 
				? iconResources
				: Collections.EMPTY_MAP;
		// A null click tracker is replaced by an empty VideoClicks so toString can read mClickThroughUrl and
		// mClickTrackings without a null check.
		mVideoClicks = clickTracking != null
				? clickTracking
				: new VideoClicks( (ArrayList) null, (ArrayList) null, "" );
		// The caller's list is wrapped read-only rather than copied, so later changes to that list
		// still show through.
		mViewTrackings = viewTrackings != null 
				? Collections.unmodifiableList( viewTrackings )
				: Collections.EMPTY_LIST;
	}

	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append( "\n    (" ).append( mWidth ).append( ',' ).append( mHeight );
		sb.append( ',' ).append( mXPosition ).append( ',' ).append( mYPosition );
		sb.append( ") Program:" ).append( mProgram );
		sb.append( " Offset:" ).append( mOffset );
		sb.append( " Duration:" ).append( mDuration );
		if ( TextUtils.isEmpty( mApiFramework ) ) {
			sb.append( " " );
		} else {
			sb.append( "\n - APIFramework:" ).append( mApiFramework );
		}
		// mClickThroughUrl holds the click-through URL; an empty one adds only a space.
		if ( !TextUtils.isEmpty( (String) mVideoClicks.mClickThroughUrl ) ) {
			sb.append( "\n - ClickThroughUrl:" ).append( (String) mVideoClicks.mClickThroughUrl );
		} else {
			sb.append( " " );
		}
		// html, static or iframe?
		for ( final Iterator it = mIconResources.entrySet().iterator(); it.hasNext(); ) {
			final Map.Entry pair = (Map.Entry) it.next();
			if ( pair.getKey() == Resource$ResourceType.STATIC ) {
				final StaticResource sr = (StaticResource) pair.getValue();
				sb.append( "\n - Static Resource, MIME type:" ).append( sr.mCreativeType ).append( ", Url:" ).append( ( (Resource) pair.getValue() ).getUrl() );
			} else if ( pair.getKey() == Resource$ResourceType.HTML ) {
				final HtmlResource hr = (HtmlResource) pair.getValue();
				sb.append( "\n - HTML Resource " ).append( hr.mEncoded ? "(encoded data)" : "(unencoded)" );
			} else if ( pair.getKey() == Resource$ResourceType.IFRAME ) {
				final IframeResource ir = (IframeResource) pair.getValue();
				sb.append( "\n - IFrame Resource, Url: " ).append( ( (Resource) pair.getValue() ).getUrl() );
			}
		}

		// mClickTrackings is read as the list of click-tracking URLs; this cast fails if the VideoClicks
		// holds anything else.
		if ( ( (List) mVideoClicks.mClickTrackings ).size() > 0 ) {
			sb.append( "\n    *Icon click tracking - " );
			final List clicks = (List) mVideoClicks.mClickTrackings;
			final Iterator it = clicks.iterator();
			while ( it.hasNext() ) {
				sb.append( "\n     Url:" ).append( (String) it.next() );
			}
		}

		if ( mViewTrackings.size() > 0 ) {
			sb.append( "\n    *Icon view tracking - " );
			final Iterator it = mViewTrackings.iterator();
			while ( it.hasNext() ) {
				sb.append( "\n     Url:" ).append( (String) it.next() );
			}
		}

		return sb.toString();
	}
}
