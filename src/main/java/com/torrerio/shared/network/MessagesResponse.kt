/*
 * Decodes a message list reply, and each absent key falls back to its default.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class MessagesResponse(
    val success: Boolean = true,
    val total: Int = 0,
    val unread: Int = 0,
    val messages: List<MessageDto> = emptyList(),
)
