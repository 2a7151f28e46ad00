/*
 * Holds the decoded reply to a SIP configuration request; every field except success has a
 * default, so a reply that carries only success still decodes.
 */
package com.torrerio.shared.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Two fields map to snake_case JSON keys through SerialName.
 */
@Serializable
data class SipConfigResponse(
    val success: Boolean,
    val sip: SipDto? = null,
    val error: String? = null,
    val lines: List<SipLineDto> = emptyList(),
    @SerialName("default_oid") val defaultOid: Long? = null,
    val group: SipGroupDto? = null,
    val state: String = "standby",
    @SerialName("minutes_back_at") val minutesBackAt: String? = null,
)
