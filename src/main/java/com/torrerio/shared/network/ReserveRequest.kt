/*
 * Serializable body holding the single number string sent to reserve.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class ReserveRequest(
    val e164: String
)
