/*
 * Serializable body carrying one number string under the JSON key number.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class NumberRequest(val number: String)
