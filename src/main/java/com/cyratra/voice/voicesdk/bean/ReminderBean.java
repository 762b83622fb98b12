/*
 * Carries a reminder result: content, topic, time expression, concrete date-time, repeat type,
 * start time, person and location, all kept as the raw strings they were set with, on top of
 * Result's shared fields. Nothing here parses or checks them, so callers must handle null for any
 * unset field and convert times themselves.
 */
package com.cyratra.voice.voicesdk.bean;

/**
 * reminder bean object.
 */
public class ReminderBean extends Result {

    // 备忘内容
    private String content;
    // 提醒的主题
    private String topic;
    // 定时时间的文本描述
    private String timeExpr;
    // 具体日期时间
    private String dateTime;
    // 重复类型
    private String repeatType;
    // 开始时间
    private String startTime;
    // 联系人
    private String person;
    // 地点
    private String location;

    public String getContent() {
        return content;
    }

    /**
     * Returns the concrete date-time string as set; the textual form of the time is held
     * separately in timeExpr.
     */
    public String getDateTime() {
        return dateTime;
    }

    public String getLocation() {
        return location;
    }

    public String getPerson() {
        return person;
    }

    public String getRepeatType() {
        return repeatType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTimeExpr() {
        return timeExpr;
    }

    public String getTopic() {
        return topic;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public void setRepeatType(String repeatType) {
        this.repeatType = repeatType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTimeExpr(String timeExpr) {
        this.timeExpr = timeExpr;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public String toString() {
        // Prints all eight reminder fields but none inherited from Result, so code and text do not
        // appear in log output.
        return "ReminderBean{" +
                "content='" + content + '\'' +
                ", topic='" + topic + '\'' +
                ", timeExpr='" + timeExpr + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", repeatType='" + repeatType + '\'' +
                ", startTime='" + startTime + '\'' +
                ", person='" + person + '\'' +
                ", location='" + location + '\'' +
                '}';
    }
}
