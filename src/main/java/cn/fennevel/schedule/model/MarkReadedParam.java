package cn.fennevel.schedule.model;

import java.util.List;

/**
 * Body of PUT mobileMsgs/markReaded: the ids of the messages to mark read.
 */
public class MarkReadedParam {
    private List<String> msgIds;

    public void setMsgIds(List<String> msgIds) {
        this.msgIds = msgIds;
    }
}
