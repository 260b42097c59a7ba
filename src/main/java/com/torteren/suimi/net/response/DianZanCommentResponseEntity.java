/*
 * A reply whose payload is left untyped as Object, so only ret and return_msg carry typed values.
 */
package com.torteren.suimi.net.response;

public class DianZanCommentResponseEntity extends BaseResponseEntity<Object> {
}
