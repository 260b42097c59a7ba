/*
 * Common base of the replies. ret and return_msg are shared by every subclass, and T is fixed per
 * reply: a nested DatasBean, or Object for replies such as the collect and like ones.
 */
package com.torteren.suimi.net.response;

/**
 * The server's reply: ret "ok" or another ret with return_msg, and the payload in datas.
 */
public class BaseResponseEntity<T> {
    private String ret;
    private String return_msg;
    private T datas;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public T getDatas() {
        return datas;
    }
}
