/*
 * Empty Serializable base type that QrCodeEntity extends.
 */
package com.lordemex.ui.bean;

import java.io.Serializable;

public class BaseEntity implements Serializable {
}
