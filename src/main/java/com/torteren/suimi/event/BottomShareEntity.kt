/*
 * Serializable value for one share option: a tag, top image resource and caption text.
 */
package com.torteren.suimi.event

import java.io.Serializable

data class BottomShareEntity(
    val tag: String,
    val topImageRes: Int,
    val bottomText: String
):Serializable
