/*
 * PackageInfo extended with an icon and a label loaded by the caller.
 */
package com.lordemex.ui.bean;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

public class PackageBean  extends PackageInfo{
    public Drawable icon;
    public String label;
}
