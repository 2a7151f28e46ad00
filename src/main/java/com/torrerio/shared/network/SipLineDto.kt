/*
 * Serializable SIP line record; an absent note or minutes_back_at decodes as null, and an absent
 * state decodes as "standby".
 */
package com.torrerio.shared.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SipLineDto(
    val oid: Long,
    val number: String,
    val note: String? = null,
    val state: String = "standby",
    @SerialName("minutes_back_at") val minutesBackAt: String? = null,
)
