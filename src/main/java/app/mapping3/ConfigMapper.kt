/*
 * Converts an availability DTO into the catalog Availability model.
 */
package app.mapping3

import app.catalog2.Availability
import app.shortform.AvailabilityDto

/**
 * Fields are copied one to one, and only partnerConfigOffset and supportedProgramStatus are
 * converted, each through a safe call, so a null there stays null instead of becoming a default
 * model; availableFrom, availableUntil and programStatus pass through unchanged.
 */
fun AvailabilityDto.toConfig() = Availability(rpaToken = this.rpaToken,
                                              onAppFinDasl = this.onAppFinDasl,
                                              onAppConfigArn = this.onAppConfigArn,
                                              partnerConfigOffset = this.partnerConfigOffset?.toOffsetModel(),
                                              revenueStreams = this.revenueStreams,
                                              partnerCampaignConfig = this.partnerCampaignConfig,
                                              availableFrom = this.availableFrom,
                                              availableUntil = this.availableUntil,
                                              supportedProgramStatus = this.supportedProgramStatus?.toProgramStatusModel(),
                                              programStatus = this.programStatus)
