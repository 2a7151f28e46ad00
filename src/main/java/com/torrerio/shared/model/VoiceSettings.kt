/*
 * Per-lease call settings with ring seconds and greeting fields; only greetingText may be null.
 */
package com.torrerio.shared.model

data class VoiceSettings(
    val leaseId: String,
    val callMode: String,
    val vmEnabled: Boolean,
    val ringSeconds: Int,
    val greetingType: String,
    val greetingText: String?,
)
