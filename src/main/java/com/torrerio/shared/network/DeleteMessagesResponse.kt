/*
 * Serializable deletion result; absent fields decode to false, zero or null defaults.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class DeleteMessagesResponse(
    val success: Boolean = false,
    val deleted: Int = 0,
    val unread: Int = 0,
    val error: String? = null,
)
