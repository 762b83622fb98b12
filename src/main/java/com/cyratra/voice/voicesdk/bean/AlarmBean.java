/*
 * Holds an alarm result's date, label, repeat date and time as raw strings on top of Result's
 * shared fields; with no toString override, printing it shows only the class name and hash.
 */
package com.cyratra.voice.voicesdk.bean;

/**
 * Alarm-related bean data object.
 */
public class AlarmBean extends Result {
	private String date;
	private String label;
	private String repeatDate;
	private String time;

	public String getDate() {
		return date;
	}

	public String getLabel() {
		return label;
	}

	public String getRepeatDate() {
		return repeatDate;
	}

	public String getTime() {
		return time;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setRepeatDate(String repeatDate) {
		this.repeatDate = repeatDate;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
