package com.velnodex.android.hls.analytic.advert;

/**
 * The pricing of an advert: its value, currency and pricing model (see Pricing$PricingModel).
 */
public final class Pricing
{
	public final String mValue;
	public final String mCurrency;
	public final String mModel;

	public Pricing(String value, String currency, String model)
	{
		mValue = value;
		mCurrency = currency;
		mModel = model;
	}
}
