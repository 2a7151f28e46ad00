/*
 * Holds a string e164 and string id as one kotlinx-serializable value.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class NewNumberDto(
    val e164: String,
    val id: String,
)
