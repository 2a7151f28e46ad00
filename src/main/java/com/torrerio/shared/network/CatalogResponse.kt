/*
 * Wraps a catalog reply, and every field defaults, so absent keys still decode.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class CatalogResponse(
    val success: Boolean = true,
    val total: Int = 0,
    val catalog: List<CatalogDto> = emptyList(),
)
