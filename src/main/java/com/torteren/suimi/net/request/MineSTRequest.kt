/*
 * Request pairing an openid with a share target; unlike its siblings, it is not Serializable.
 */
package com.torteren.suimi.net.request

data class MineSTRequest(
    val openid: String,
    val shareTarget: String
)
