package app.consent2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.json.internal.JsonObjectApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import logger.Logger2;
import logging.LoggerProvider;
import json.JsonObjectImpl;
import app.util2.TimeUtils;
import state.ConsentState;

@Instrumented
public final class ConsentRecord
		implements Consent
{
	@NonNull private static final Logger2 logger = LoggerProvider.getInstance().createLogger( "Tracker", "PayloadConsent" );
	
	
	/**
	 * Creates a consent record.
	 *
	 * @return Null if the consent is disabled and can be ignored, or the consent record otherwise.
	 */
	@Nullable
	public static Consent create(
			final boolean moduleEnabled,
			final boolean applies,
			@NonNull final ConsentState state,
			final long stateTime )
	{
		if( !moduleEnabled ) { return null; }
		
		return new ConsentRecord( applies, state, stateTime );
	}
	
	
	/**
	 * Creates the consent record from persisted json.
	 *
	 * @return Null if the json was null, or the record otherwise.
	 */
	@Nullable
	public static Consent fromJson( @Nullable final JsonObjectApi jsonObject )
	{
		if( jsonObject == null ) { return null; }
		
		final boolean applies = jsonObject.b( "applies", Boolean.FALSE );
		final ConsentState state = ConsentState.fromKey( jsonObject.getString( "state", "" ) );
		final long stateTime = jsonObject.d( "state_time", 0L );
		
		return new ConsentRecord( applies, state, stateTime );
	}
	
	
	/**
	 * Picks the correct consent record from between two options.
	 * <p>
	 * Usually old over new, except in a few exceptional circumstances.
	 */
	@Nullable
	public static Consent merge( @Nullable final Consent oldConsent, @Nullable final Consent newConsent )
	{
		if( newConsent == null )
		{
			return oldConsent;
		}
		if( oldConsent == null )
		{
			logger.debug( "Consent updated unknown to known" );
			return newConsent;
		}
		
		// If the new consent has an answer but the old consent does not.
		if( newConsent.isAnswered() && !oldConsent.isAnswered() )
		{
			logger.debug( "Consent updated not answered to answered" );
			return newConsent;
		}
		
		// If the old consent applied but the new does not, and the old does not have any user state.
		if( oldConsent.isRequired() && !newConsent.isRequired() && !oldConsent.isAnswered() )
		{
			logger.debug( "Consent updated not applies to not applies" );
			return newConsent;
		}
		
		return oldConsent;
	}
	
	
	// region Object
	private final boolean applies;
	@NonNull private final ConsentState state;
	private final long stateTime;
	
	private ConsentRecord(
			final boolean applies,
			@NonNull final ConsentState state,
			final long stateTime )
	{
		this.applies = applies;
		this.state = state;
		this.stateTime = stateTime;
	}
	// endregion
	
	
	// region Consent
	@NonNull
	@Override
	public JsonObjectApi toPushJson()
	{
		final JsonObjectApi pushObject = JsonObjectImpl.empty();
		pushObject.setBoolean( "required", applies );
		if( state == ConsentState.GRANTED )
		{
			pushObject.setLong( "time", TimeUtils.millisToSeconds( stateTime ) );
		}
		return pushObject;
	}
	
	@Override
	public boolean isAnswered()
	{
		return state != ConsentState.NOT_ANSWERED;
	}
	
	@Override
	public boolean isAllowed()
	{
		return state == ConsentState.GRANTED || state == ConsentState.NOT_ANSWERED || !applies;
	}
	
	@Override
	public boolean isRequired()
	{
		return applies;
	}
	
	@NonNull
	@Override
	public JsonObjectApi toJson()
	{
		final JsonObjectApi pushObject = JsonObjectImpl.empty();
		pushObject.setBoolean( "applies", applies );
		pushObject.setString( "state", state.key );
		pushObject.setLong( "state_time", stateTime );
		return pushObject;
	}
	// endregion
}
