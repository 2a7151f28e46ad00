/*
 * Holds voice settings as a value that kotlinx.serialization can encode and decode.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys missing from the input decode to these values.
 */
@Serializable
data class VoiceSettingsResponse(
    val success: Boolean = true,
    val leaseId: String? = null,
    val number: String? = null,
    val callMode: String = "personal",
    val vmEnabled: Boolean = true,
    val ringSeconds: Int = 25,
    val greetingType: String = "default",
    val greetingText: String? = null,
)
