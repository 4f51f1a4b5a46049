/*
 * Lists the stages of a repair request, each tied to a fixed int code from 1 to 6.
 */
package com.pelralia.threefivetwoaircleaner.model;

//报修状态

public enum  FaultRepairState {

    COMMITTING(1),  //提交
    ACCEPTED(2),    //已接受受理申请
    REPAIRING(3),   //正在维修
    REPAIRED(4),    //维修完成，等待客户确认
    COMPLETED(5),   //维修完成，并被客户确认
    CANCELED(6);    //取消

    private final int value;

    private FaultRepairState(int value) {
        this.value = value;
    }

    /**
     * Maps a code back to its stage. Any code outside 1 to 6, such as 0 or 7, yields CANCELED, so
     * get(s.getValue()) returns s for every stage.
     */
    public static FaultRepairState get(int value) {
        switch (value) {
            case 1:
                return COMMITTING;
            case 2:
                return ACCEPTED;
            case 3:
                return REPAIRING;
            case 4:
                return REPAIRED;
            case 5:
                return COMPLETED;
            case 6:
                return CANCELED;
            default:
                return CANCELED;
        }
    }

    public int getValue() {
        return this.value;
    }
}
