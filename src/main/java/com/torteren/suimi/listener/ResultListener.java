package com.torteren.suimi.listener;

/**
 * 功能描述：常用的回调接口
 */
public interface ResultListener<Datas> {

    /**
     * Datas is the type handed to onSuccess. onStart and onFinish take no arguments.
     */
    void onStart();

    void onFinish();

    /**
     * 成功返回数据
     *
     * @param datas 数据
     */
    void onSuccess(Datas datas);
}
