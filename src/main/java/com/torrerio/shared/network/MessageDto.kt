/*
 * Holds one message decoded with kotlinx.serialization, mapping snake_case JSON keys onto
 * properties; every field except id has a default, so absent keys still decode.
 */
package com.torrerio.shared.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Input without an id fails to decode, and the received_at key fills createdAt while
 * normalized_status fills status.
 */
@Serializable
data class MessageDto(
    val id: String,
    @SerialName("lease_id") val leaseId: String? = null,
    val direction: String = "inbound",
    @SerialName("from_number") val fromNumber: String = "",
    @SerialName("to_number") val toNumber: String = "",
    val body: String = "",
    @SerialName("received_at") val createdAt: String = "",
    @SerialName("normalized_status") val status: String? = null,
    val read: Boolean = false,
)
