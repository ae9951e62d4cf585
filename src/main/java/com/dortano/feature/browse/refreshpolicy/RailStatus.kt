/*
 * Null-safe TTL type checks; a null policy or TTL counts as neither active nor passive.
 */
package com.dortano.feature.browse.refreshpolicy

import app.catalog.model.RefreshPolicy

val RefreshPolicy?.isActive: Boolean
    get() = this?.ttl?.type == RefreshPolicy.Ttl.TtlType.Active

val RefreshPolicy?.isPassive: Boolean
    get() = this?.ttl?.type == RefreshPolicy.Ttl.TtlType.Passive
