/*
 * Extends PackageInfo with a Drawable icon and a String label, both public fields.
 */
package com.normevex.hotelpad.ui.bean;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

public class PackageBean extends PackageInfo {

    public Drawable icon;
    public String label;

}
