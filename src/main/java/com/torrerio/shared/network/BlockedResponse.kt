/*
 * Serializable wrapper around BlockedDto entries; missing fields decode as success true and no
 * entries.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class BlockedResponse(
    val success: Boolean = true,
    val blocked: List<BlockedDto> = emptyList()
)
