/*
 * Holds a settings command result: which operator is applied to which operands, with an absolute
 * value, change amount, percentage, time forms and a confirmation type. All nine are plain strings
 * with no parsing or cross-checks, so a caller picks whichever of value, valueDelta or
 * percentValue is non-null and converts it itself.
 */
package com.cyratra.voice.voicesdk.bean;

/**
 * Settings bean object.
 */
public class SettingBean extends Result {

	private String operator;

	private String operands;

	private String value;

	private String time;

	private String timeDelta;

	private String timeExpr;

	/**
	 * A relative amount stored beside the absolute value; both may be set, and nothing here
	 * decides which one wins.
	 */
	private String valueDelta;

	private String percentValue;

	private String confirm;

	public String getConfirm() {
		return confirm;
	}

	public String getOperands() {
		return operands;
	}

	public String getOperator() {
		return operator;
	}

	public String getPercentValue() {
		return percentValue;
	}

	public String getTime() {
		return time;
	}

	public String getTimeDelta() {
		return timeDelta;
	}

	public String getTimeExpr() {
		return timeExpr;
	}

	public String getValue() {
		return value;
	}

	public String getValueDelta() {
		return valueDelta;
	}

	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}

	public void setOperands(String operands) {
		this.operands = operands;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setPercentValue(String percentValue) {
		this.percentValue = percentValue;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTimeDelta(String timeDelta) {
		this.timeDelta = timeDelta;
	}

	public void setTimeExpr(String timeExpr) {
		this.timeExpr = timeExpr;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setValueDelta(String valueDelta) {
		this.valueDelta = valueDelta;
	}

	@Override
	public String toString() {
		// Prints all nine fields, in an order unlike the declarations, and none of Result's.
		return "SettingBean{" +
				"operator='" + operator + '\'' +
				", operands='" + operands + '\'' +
				", time='" + time + '\'' +
				", timeDelta='" + timeDelta + '\'' +
				", timeExpr='" + timeExpr + '\'' +
				", value='" + value + '\'' +
				", valueDelta='" + valueDelta + '\'' +
				", percentValue='" + percentValue + '\'' +
				", confirm='" + confirm + '\'' +
				'}';
	}
}
