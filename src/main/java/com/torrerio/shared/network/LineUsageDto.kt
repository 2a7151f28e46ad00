/*
 * Holds one line's usage record for kotlinx.serialization, with minute and text amounts defaulting
 * to empty.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * Decoding fails without oid and number; any other absent field takes its default.
 */
@Serializable
data class LineUsageDto(
    val oid: Long,
    val number: String,
    val note: String? = null,
    val resetsOn: String? = null,
    val minutes: UsageAmountDto = UsageAmountDto(),
    val texts: UsageAmountDto = UsageAmountDto(),
)
