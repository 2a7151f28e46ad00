/*
 * Models a usage response that kotlinx.serialization can decode, with a default for every field so
 * missing keys still decode.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * A payload without these keys decodes as success with empty minutes, texts and lines.
 */
@Serializable
data class UsageResponse(
    val success: Boolean = true,
    val resetsOn: String? = null,
    val minutes: UsageAmountDto = UsageAmountDto(),
    val texts: UsageAmountDto = UsageAmountDto(),
    val error: String? = null,
    val lines: List<LineUsageDto> = emptyList()
)
