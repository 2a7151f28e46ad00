/*
 * Serializable request body whose four fields are all nullable and default to null, so callers set
 * only those needed.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class DeleteMessagesRequest(
    val ids: List<String>? = null,
    val peer: String? = null,
    val line: String? = null,
    val upTo: String? = null
)
