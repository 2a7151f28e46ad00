/*
 * Maps a JSON reply with a success flag, an enabled flag and two integer amounts.
 */
package com.torrerio.shared.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key dialingLive fills enabled, and every missing key takes its default.
 */
@Serializable
data class IntlResponse(
    val success: Boolean = true,
    @SerialName("dialingLive")
    val enabled: Boolean = false,
    val balanceMinor: Int = 0,
    val dailyCapMinor: Int = 0,
)
