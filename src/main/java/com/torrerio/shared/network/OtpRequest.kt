/*
 * Serializable request body whose only field is the submitted code string.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class OtpRequest(val code: String)
