/*
 * Serializable response carrying lines and groups; missing fields default to success, empty lists
 * and no error.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class AppLinesResponse(
    val success: Boolean = true,
    val lines: List<LineDto> = emptyList(),
    val groups: List<GroupDto> = emptyList(),
    val error: String? = null,
)
