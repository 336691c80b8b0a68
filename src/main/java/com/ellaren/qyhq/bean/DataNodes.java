/*
 * Trading time window of a product, with start and end as second-based timestamps.
 */
package com.ellaren.qyhq.bean;

import java.io.Serializable;

/**
 * @ClassName: DataNodes
 * @Description: 产品交易时间段实体类，时间为秒级时间戳
 *
 */
public class DataNodes implements Serializable {
    /**
     * Fixed serial version so saved instances stay readable when the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    private long startTime; //开始时间
    private long endTime; //结束时间

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
