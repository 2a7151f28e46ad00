/*
 * Serializable reply where success defaults to true and clientSecret and error default to null
 * when absent.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class JsonObjectResponse(
    val success: Boolean = true,
    val clientSecret: String? = null,
    val error: String? = null,
)
