/*
 * Serializable request carrying the sender, recipient and text of an SMS to send.
 */
package com.torrerio.shared.network

import kotlinx.serialization.Serializable

@Serializable
data class SendSmsRequest(val from: String, val to: String, val body: String)
