/*
 * Serializable request body with openid, hpid, a URL list and an optional seqno.
 */
package com.torteren.suimi.net.request

import java.io.Serializable

data class HuDongAdRewardRequest(
    val openid:String,
    val hpid:String,
    val url: List<String>,
    val seqno:String = ""
):Serializable
