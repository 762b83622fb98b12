/*
 * Stores the operator, operands and value strings a parser sets, with a getter for each. Values
 * are kept exactly as given and default to null.
 */
package com.cyratra.voice.voicesdk.bean;

/**
 * Air-conditioner / air / thermostat setting result bean: operator, operands and value.
 */
public class SettingAirBean extends Result {

    private String operands;
    private String operator;
    /**
     * value stays a string, and no numeric conversion happens here.
     */
    private String value;

    public String getOperands() {
        return operands;
    }

    public String getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }

    public void setOperands(String operands) {
        this.operands = operands;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
