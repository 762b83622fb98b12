// Stand-in for the AndroidAutoSize library (me.jessyan.autosize): screen density adaptation with only the members this app calls.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CustomAdapt;
import me.jessyan.autosize.utils.LogUtils;

/**
 * Global settings, and the adaptation itself. The first getInstance() finds the running
 * Application (android.app.ActivityThread.currentApplication, by reflection) and registers
 * activity lifecycle callbacks there; from then on, every Activity implementing
 * {@link CustomAdapt} gets, before its onCreate, a density that makes the screen's width or
 * height measure the Activity's design size in dp. Activities created before that first call,
 * and activities without CustomAdapt (there is no global design size here), are left alone.
 */
public final class AutoSizeConfig {

    private static volatile AutoSizeConfig sInstance;

    /**
     * Kept as set; this stand-in does not adapt fragments.
     */
    private boolean customFragment;
    /**
     * When true, text ignores the system font scale (scaledDensity equals density).
     */
    private boolean excludeFontScale;
    private boolean log;
    /**
     * When true, the whole display is measured (getRealMetrics), else the app's area.
     */
    private boolean useDeviceSize = true;
    /**
     * Kept as set; only CustomAdapt activities are adapted, and they say this themselves.
     */
    private boolean baseOnWidth = true;
    private onAdaptListener onAdaptListener;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        if (sInstance == null) {
            synchronized (AutoSizeConfig.class) {
                if (sInstance == null) {
                    AutoSizeConfig config = new AutoSizeConfig();
                    config.register();
                    sInstance = config;
                }
            }
        }
        return sInstance;
    }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
        return this;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener onAdaptListener) {
        this.onAdaptListener = onAdaptListener;
        return this;
    }

    public AutoSizeConfig setLog(boolean log) {
        this.log = log;
        return this;
    }

    public boolean isLog() {
        return log;
    }

    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        this.useDeviceSize = useDeviceSize;
        return this;
    }

    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
        return this;
    }

    private void register() {
        Application application;
        try {
            application = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return;
        }
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof CustomAdapt) {
                    adapt(activity, (CustomAdapt) activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Sets density, scaledDensity and densityDpi of the activity's resources so that the chosen
     * screen side spans the design size in dp. The configuration's densityDpi is set as well, so
     * that a later Resources.updateConfiguration keeps the adapted density.
     */
    private void adapt(Activity activity, CustomAdapt target) {
        if (onAdaptListener != null) {
            onAdaptListener.onAdaptBefore(activity, activity);
        }
        Resources resources = activity.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        DisplayMetrics screen = metrics;
        if (useDeviceSize) {
            screen = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(screen);
        }
        int screenPx = target.isBaseOnWidth() ? screen.widthPixels : screen.heightPixels;
        float density = screenPx / target.getSizeInDp();
        // A screen of unknown size would give a zero density, which breaks all drawing.
        if (density > 0) {
            float fontScale = excludeFontScale || metrics.density == 0
                    ? 1f : metrics.scaledDensity / metrics.density;
            int densityDpi = Math.round(density * DisplayMetrics.DENSITY_DEFAULT);
            metrics.density = density;
            metrics.scaledDensity = density * fontScale;
            metrics.densityDpi = densityDpi;
            resources.getConfiguration().densityDpi = densityDpi;
            LogUtils.d(activity.getClass().getName() + " adapted: density " + density + ", densityDpi "
                    + densityDpi);
        }
        if (onAdaptListener != null) {
            onAdaptListener.onAdaptAfter(activity, activity);
        }
    }
}
