package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * Marks a peer's thread read; a null line covers every own line.
 */
@Serializable
data class MarkReadRequest(
    val peer: String,
    val line: String? = null,
)
