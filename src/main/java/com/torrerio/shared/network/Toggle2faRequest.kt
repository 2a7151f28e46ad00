/*
 * Serializable request body carrying a single enabled flag for the 2fa toggle.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class Toggle2faRequest(val enabled: Boolean)
