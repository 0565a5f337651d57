/*
 * Holds the look for a native ad template and is built through Builder. The Builder fills one
 * instance and build hands back that same object, so setters called on the Builder after build
 * still change it.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allads;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

/**
 * Styles for CallerTune_Ads_TemplateView. Only the main background can be set; every other style
 * is left unset (null or 0), so the template keeps the layout's own look there.
 */
public class CallerTune_Ads_NativeTemplate {
    public ColorDrawable mainBackgroundColor;

    public ColorDrawable getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    public Typeface getPrimaryTextTypeface() {
        return null;
    }

    public Typeface getSecondaryTextTypeface() {
        return null;
    }

    public Typeface getTertiaryTextTypeface() {
        return null;
    }

    public Typeface getCallToActionTextTypeface() {
        return null;
    }

    public int getPrimaryTextTypefaceColor() {
        return 0;
    }

    public int getSecondaryTextTypefaceColor() {
        return 0;
    }

    public int getTertiaryTextTypefaceColor() {
        return 0;
    }

    public int getCallToActionTypefaceColor() {
        return 0;
    }

    public float getCallToActionTextSize() {
        return 0;
    }

    public float getPrimaryTextSize() {
        return 0;
    }

    public float getSecondaryTextSize() {
        return 0;
    }

    public float getTertiaryTextSize() {
        return 0;
    }

    public ColorDrawable getCallToActionBackgroundColor() {
        return null;
    }

    public ColorDrawable getPrimaryTextBackgroundColor() {
        return null;
    }

    public ColorDrawable getSecondaryTextBackgroundColor() {
        return null;
    }

    public ColorDrawable getTertiaryTextBackgroundColor() {
        return null;
    }

    public static class Builder {
        /**
         * Created with the Builder, so every template it returns is this one object.
         */
        private final CallerTune_Ads_NativeTemplate styles = new CallerTune_Ads_NativeTemplate();

        public Builder withMainBackgroundColor(ColorDrawable mainBackgroundColor) {
            styles.mainBackgroundColor = mainBackgroundColor;
            return this;
        }

        /**
         * Any style not set stays null, including the main background when withMainBackgroundColor
         * was never called.
         */
        public CallerTune_Ads_NativeTemplate build() {
            return styles;
        }
    }
}
