/*
 * Serializable wrapper around one required email string; decoding fails without it.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class EmailRequest(val email: String)
