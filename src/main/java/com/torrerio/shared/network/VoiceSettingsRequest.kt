/*
 * Holds optional voice call settings as a kotlinx-serializable request payload.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so callers may set any subset of them.
 */
@Serializable
data class VoiceSettingsRequest(
    val callMode: String? = null,
    val vmEnabled: Boolean? = null,
    val ringSeconds: Int? = null,
    val greetingType: String? = null,
    val greetingText: String? = null
)
