/*
 * Holds a reply whose datas carries only profit, a String kept as sent rather than a number.
 */
package com.torteren.suimi.net.response;

public class GuideNewUserResponse extends BaseResponseEntity<GuideNewUserResponse.DatasBean> {

    public static class DatasBean {
        private String profit;

        public String getProfit() {
            return profit;
        }
    }
}
