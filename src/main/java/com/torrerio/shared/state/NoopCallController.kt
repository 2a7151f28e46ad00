/*
 * Gives a controller whose call state starts empty and is only ever set back to empty, so
 * collectors of currentCall never see a call.
 */
package com.torrerio.shared.state

import com.torrerio.shared.model.Call
import com.torrerio.shared.model.SipConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * [CallController] that does nothing; [hangup] only clears the current call.
 */
class NoopCallController : CallController {
  override suspend fun register(config: SipConfig) {}
  override suspend fun unregister() {}
  override suspend fun dial(e164: String, fromLeaseId: String) {}
  override suspend fun answer() {}
  /**
   * Writing null when the value is already null emits nothing, because StateFlow skips equal
   * values.
   */
  override suspend fun hangup() { _currentCall.value = null }
  override fun setMuted(muted: Boolean) {}
  override fun setSpeaker(on: Boolean) {}

  /**
   * Initialized during construction, before hangup can run.
   */
  private val _currentCall = MutableStateFlow<Call?>(null)
  override val currentCall: StateFlow<Call?> = _currentCall.asStateFlow()
}
