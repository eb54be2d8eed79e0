package com.solvetec.statistics.data;

/**
 * One batched report. data holds the header and regular events, extra holds JS crash segments, tag
 * is the uuid that identifies it in the store, id is its fs_report_table row id once saved, and
 * createTime is in seconds.
 */
public class ReportModel {

    private String data;
    private String tag;

    private String extra;

    private long id;
    private boolean expired;
    private long createTime;

    public ReportModel(String data, String tag){
        this.data = data;
        this.tag = tag;
    }

    public String getData() {
        return data;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setExpired(boolean expired){
        this.expired = expired;
    }

    public void setCreateTime(long time){
        createTime = time;
    }

    public void setExtra(String extra){
        this.extra = extra;
    }

    public boolean isExpired() {
        return expired;
    }

    public String getTag() {
        return tag;
    }

    public long getId() {
        return id;
    }

    public long getCreateTime(){
        return createTime;
    }

    /**
     * Never returns null, so callers can measure or append to it without checks.
     */
    public String getExtra(){
        return extra == null ? "" : extra;
    }
};
