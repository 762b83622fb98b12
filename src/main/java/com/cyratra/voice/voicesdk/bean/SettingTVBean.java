/*
 * Stores the operator and operands strings a parser sets and exposes operator through a getter;
 * both default to null.
 */
package com.cyratra.voice.voicesdk.bean;

/**
 * TV setting result bean: operator and operands.
 */
public class SettingTVBean extends Result {

    private String operands;
    private String operator;

    public String getOperator() {
        return operator;
    }

    public void setOperands(String operands) {
        this.operands = operands;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
