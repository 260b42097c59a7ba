package com.torteren.suimi.net.response;

/** The reply to collecting an article: return_msg "收藏成功" or "取消收藏". */
public class ArticelCollectResponseEntity extends BaseResponseEntity<Object> {
}
