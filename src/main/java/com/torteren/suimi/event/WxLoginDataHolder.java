/*
 * Wraps one LoginWXResponseEntity.DatasBean given to the constructor; with no setter, the
 * reference is fixed for the holder's lifetime.
 */
package com.torteren.suimi.event;

import com.torteren.suimi.net.response.LoginWXResponseEntity;

public class WxLoginDataHolder {

    private LoginWXResponseEntity.DatasBean datas = null;

    public WxLoginDataHolder(LoginWXResponseEntity.DatasBean data) {
        this.datas = data;
    }

    public LoginWXResponseEntity.DatasBean getDatas() {
        return datas;
    }
}
