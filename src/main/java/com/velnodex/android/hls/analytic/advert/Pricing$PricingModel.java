package com.velnodex.android.hls.analytic.advert;

/**
 * Enumeration of the various, supported types of pricing models.
 */
public enum Pricing$PricingModel
{
	/**
	 * Cost Per Click.
	 */
	CPC,
	/**
	 * Cost Per Thousand Impressions.
	 */
	CPM,
	/**
	 * Cost Per Engagement.
	 */
	CPE,
	/**
	 * Cost Per Video View.
	 */
	CPV;
}
