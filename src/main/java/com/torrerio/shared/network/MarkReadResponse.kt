/*
 * Serializable mark-read reply; absent fields default to success with zero counts.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class MarkReadResponse(
    val success: Boolean = true,
    val updated: Int = 0,
    val unread: Int = 0,
)
