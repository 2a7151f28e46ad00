/*
 * Serializable push token request body; kind, env and lang may be left out and then default to
 * null.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class PushTokenRequest(
    val token: String,
    val kind: String? = null,
    val env: String? = null,
    val lang: String? = null
)
