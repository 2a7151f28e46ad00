/*
 * Immutable result of a number change, with a payment flag, optional new number, operation id, fee
 * and optional client secret.
 */
package com.torrerio.shared.model

data class ChangeNumberResult(
    val requiresPayment: Boolean,
    val newNumber: String?,
    val opId: String,
    val feeMinor: Int,
    val clientSecret: String?,
)
