/*
 * Serializable session record read from snake_case keys, where lastActive takes the created_at
 * value. Every field has a default, so absent keys decode to empty or false.
 */
package com.torrerio.shared.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SessionDto(
    val id: String = "",
    @SerialName("device_info") val device: String = "",
    @SerialName("ip_address") val ip: String = "",
    @SerialName("created_at") val lastActive: String = "",
    val current: Boolean = false
)
