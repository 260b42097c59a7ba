/*
 * Holds the task list: top carries summary Strings and a listtime, and taskList carries the tasks.
 * It does not extend BaseResponseEntity, so this type has no ret or return_msg of its own.
 */
package com.torteren.suimi.net.response;

import java.util.List;

/** The reward tasks (the decoded body of the task list reply). */
public class UserFuliTaskListResponse {
    private TopBean top;
    private List<TaskListBean> taskList;

    public TopBean getTop() {
        return top;
    }

    public List<TaskListBean> getTaskList() {
        return taskList;
    }

    public static class TopBean {
        private String todayAcount;
        private String topDesc;
        /**
         * The same name as the listtime in UserFuliTaskClickUpResponse, which has a setter for it.
         * This one is read-only.
         */
        private String listtime;

        public String getTodayAcount() {
            return todayAcount;
        }

        public String getTopDesc() {
            return topDesc;
        }

        public String getListtime() {
            return listtime;
        }
    }

    /** A task: read successnum pages for reward (rewardtype 0 gold, else money); turnindex read so far. */
    public static class TaskListBean {
        private String pid;
        private String name;
        /**
         * reward and rewardtype are ints. Per the class comment, rewardtype 0 means gold and any
         * other value means money. Because an unset int reads 0, a reply without rewardtype counts
         * as gold.
         */
        private int reward;
        private int rewardtype;
        /**
         * Pages left follow from the two counts. With successnum 5 and turnindex 2, 5 - 2 = 3
         * pages remain. When turnindex reaches successnum, nothing is left to read.
         */
        private int successnum;
        private int turnindex;
        private String taskurl;

        public String getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        public int getReward() {
            return reward;
        }

        public int getRewardtype() {
            return rewardtype;
        }

        public int getSuccessnum() {
            return successnum;
        }

        public int getTurnindex() {
            return turnindex;
        }

        public String getTaskurl() {
            return taskurl;
        }
    }
}
