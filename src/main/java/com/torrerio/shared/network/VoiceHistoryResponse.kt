package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * Recent calls, newest first; a missing list decodes as empty.
 */
@Serializable
data class VoiceHistoryResponse(
    val success: Boolean = true,
    val calls: List<CallLogDto> = emptyList(),
)
