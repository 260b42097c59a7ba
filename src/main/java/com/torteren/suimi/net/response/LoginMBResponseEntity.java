/*
 * Holds the login reply: datas carries openid, usercode and umengShareId as Strings.
 * LoginWXResponseEntity reuses this type unchanged, so a change here changes both logins.
 */
package com.torteren.suimi.net.response;

public class LoginMBResponseEntity extends BaseResponseEntity<LoginMBResponseEntity.DatasBean> {

    public static class DatasBean {
        private String openid;
        private String usercode;
        private String umengShareId;

        public String getOpenid() {
            return openid;
        }

        public String getUsercode() {
            return usercode;
        }

        public String getUmengShareId() {
            return umengShareId;
        }
    }
}
