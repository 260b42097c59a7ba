/*
 * Holds the task counts returned after a counted page. All three values are Strings, unlike the
 * int successnum and turnindex of the task-start and task-list beans, so they must be parsed
 * before they are compared.
 */
package com.torteren.suimi.net.response;

/** The task's progress after a counted page. */
public class UserFuliTaskJFResponse {
    private String successnum;
    private String turnindex;
    private String reward;

    public String getSuccessnum() {
        return successnum;
    }

    public String getTurnindex() {
        return turnindex;
    }

    public String getReward() {
        return reward;
    }
}
