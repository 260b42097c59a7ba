/*
 * Serializable event with a type and a message, defaulting to a fixed reading-income
 * congratulation.
 */
package com.torteren.suimi.event

import java.io.Serializable

data class EventShowRewardDialog(val type: String, val showMsg:String = "恭喜，已获得阅读收益"):Serializable
