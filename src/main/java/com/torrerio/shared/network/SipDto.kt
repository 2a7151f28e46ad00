/*
 * Serializable SIP login settings, where displayName becomes empty when the decoded input leaves
 * it out.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class SipDto(
    val domain: String,
    val wssUrl: String,
    val username: String,
    val password: String,
    val displayName: String = "",
)
