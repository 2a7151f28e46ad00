/*
 * Serializable request body carrying a ticket's subject and message, both required with no
 * defaults.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class TicketRequest(
    val subject: String,
    val message: String,
)
