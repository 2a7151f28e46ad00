/*
 * Names the four states a line may take, in declaration order.
 */
package com.torrerio.shared.model

enum class LineState { ACTIVE, STORED, EXPIRED, SUSPENDED }
