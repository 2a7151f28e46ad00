package com.torrerio.shared.state

import com.torrerio.shared.model.Call
import com.torrerio.shared.model.SipConfig
import kotlinx.coroutines.flow.StateFlow

/**
 * Platform contract the SIP layer implements.
 */
interface CallController {

  /** Registers with the given SIP config. */
  suspend fun register(config: SipConfig)

  suspend fun unregister()

  /**
   * Place an outbound call to [e164] from the lease [fromLeaseId].
   */
  suspend fun dial(e164: String, fromLeaseId: String)

  suspend fun answer()

  suspend fun hangup()

  /**
   * Not suspending, unlike the call actions, so mute and speaker toggles can be called outside a
   * coroutine.
   */
  fun setMuted(muted: Boolean)

  fun setSpeaker(on: Boolean)

  /**
   * The live [Call], or null when there is none.
   */
  val currentCall: StateFlow<Call?>
}
