/*
 * Empty Serializable base class that QrCodeEntity extends.
 */
package com.normevex.hotelpad.ui.bean;

import java.io.Serializable;

public class BaseEntity implements Serializable {
}
