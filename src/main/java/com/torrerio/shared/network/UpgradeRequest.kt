/*
 * Serializable request body carrying the chosen plan as a plain string, unchecked here.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class UpgradeRequest(val plan: String)
