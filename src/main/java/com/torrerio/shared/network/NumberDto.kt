/*
 * Models a number lease for JSON through kotlinx.serialization, reading snake_case keys;
 * lease_status fills status and tier_name fills plan.
 */
package com.torrerio.shared.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only e164 must be present in the input; any other missing key takes its default.
 */
@Serializable
data class NumberDto(
    @SerialName("lease_id") val leaseId: String? = null,
    val e164: String,
    @SerialName("display_number") val displayNumber: String? = null,
    @SerialName("area_code") val areaCode: String? = null,
    @SerialName("lease_status") val status: String = "active",
    val origin: String = "selected",
    @SerialName("tier_name") val plan: String = "",
    val label: String? = null
)
