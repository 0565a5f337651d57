/*
 * A FrameLayout that inflates a native ad layout into itself and fills it with a NativeAd. Under
 * XML inflation, initLayout picks the layout from the gnt_template_type attribute and inflates it
 * as children. The framework then calls onFinishInflate, which finds the child views by id.
 * setStyles and setNativeAd both work on those child references, so they can only run after
 * inflation. setNativeAd registers each asset view with the NativeAdView and attaches the ad last.
 */
package com.teltadex.nameringtonemaker.setcallertune.callertune_allads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.teltadex.nameringtonemaker.setcallertune.R;

public class CallerTune_Ads_TemplateView extends FrameLayout {

    /**
     * Stays 0 when the one-argument constructor is used, because initLayout never runs in that
     * case.
     */
    public int layoutId ;

    public NativeAd nativeAd;
    public NativeAdView nativeAdView;

    public CallerTune_Ads_NativeTemplate template;

    public TextView primaryView;
    public TextView secondaryView;
    public TextView bodyView;
    public RatingBar ratingBar;
    public Button ctaView;
    public ImageView iconView;
    public MediaView mediaView;



    public final void initLayout(Context context, AttributeSet attrs) {

        TypedArray styledAttributes = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.TemplateView, 0, 0);

        try {
            // If the attribute is absent, getResourceId returns the large layout as the default.
            layoutId = styledAttributes.getResourceId(R.styleable.TemplateView_gnt_template_type,
                    R.layout.callertune_ads_nativelarge);
        } finally {
            // Recycling in finally releases the TypedArray even if reading the attribute throws.
            styledAttributes.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout directly as children of this
        // FrameLayout.
        inflater.inflate(layoutId, this);

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        nativeAdView = findViewById(R.id.native_ad_view);
        primaryView = findViewById(R.id.primary);
        secondaryView = findViewById(R.id.secondary);
        bodyView = findViewById(R.id.body);
        ratingBar = findViewById(R.id.rating_bar);
        // Disabling the rating bar makes the rating display-only, so the user cannot change the
        // stars.
        ratingBar.setEnabled(false);
        ctaView = findViewById(R.id.cta);
        iconView = findViewById(R.id.icon);
        mediaView = findViewById(R.id.ad_media);


    }

    public void setStyles(CallerTune_Ads_NativeTemplate styles) {
        this.template = styles;

        ColorDrawable mainBackground = template.getMainBackgroundColor();

        // The main background is applied first. The per-view backgrounds further down override it
        // wherever they are non-null.
        if (mainBackground != null) {
            if (primaryView != null) {
                primaryView.setBackground(mainBackground);
            }

            if (secondaryView != null) {
                secondaryView.setBackground(mainBackground);

            }

            if (bodyView != null) {
                bodyView.setBackground(mainBackground);
            }



        }

        Typeface primary = template.getPrimaryTextTypeface();
        if (primary != null && primaryView != null) {
            primaryView.setTypeface(primary);

        }

        Typeface secondary = this.template.getSecondaryTextTypeface();
        if (secondary != null && secondaryView != null) {
            secondaryView.setTypeface(secondary);

        }

        Typeface tertiary = template.getTertiaryTextTypeface();
        if (tertiary != null && bodyView != null) {
            bodyView.setTypeface(tertiary);
        }

        Typeface cta = template.getCallToActionTextTypeface();
        if (cta != null && ctaView != null) {
            ctaView.setTypeface(cta);

        }

        int primaryColor = template.getPrimaryTextTypefaceColor();
        // A color value of 0 means "not set" here, so fully transparent black (0x00000000) can
        // never be applied as a text color.
        if (primaryColor != 0 && primaryView != null) {
            primaryView.setTextColor(primaryColor);
        }

        int secondaryColor = template.getSecondaryTextTypefaceColor();
        if (secondaryColor != 0 && secondaryView != null) {
            secondaryView.setTextColor(secondaryColor);
        }

        int tertiaryColor = template.getTertiaryTextTypefaceColor();
        if (tertiaryColor != 0 && bodyView != null) {
            bodyView.setTextColor(tertiaryColor);
        }

        int ctaColor = template.getCallToActionTypefaceColor();
        if (ctaColor != 0 && ctaView != null) {
            ctaView.setTextColor(ctaColor);

        }

        float ctaSize = template.getCallToActionTextSize();
        // Sizes of 0 or below are skipped. setTextSize(float) interprets the value in sp.
        if (ctaSize > 0 && ctaView != null) {
            ctaView.setTextSize(ctaSize);
        }

        float primarySize = template.getPrimaryTextSize();
        if (primarySize > 0 && primaryView != null) {
            primaryView.setTextSize(primarySize);
        }

        float secondarySize = template.getSecondaryTextSize();
        if (secondarySize > 0 && secondaryView != null) {
            secondaryView.setTextSize(secondarySize);
        }

        float tertiarySize = template.getTertiaryTextSize();
        if (tertiarySize > 0 && bodyView != null) {
            bodyView.setTextSize(tertiarySize);
        }

        ColorDrawable ctaBackground = template.getCallToActionBackgroundColor();
        if (ctaBackground != null && ctaView != null) {
            ctaView.setBackground(ctaBackground);
        }

        ColorDrawable primaryBackground = template.getPrimaryTextBackgroundColor();
        if (primaryBackground != null && primaryView != null) {
            primaryView.setBackground(primaryBackground);
        }

        ColorDrawable secondaryBackground = template.getSecondaryTextBackgroundColor();
        if (secondaryBackground != null && secondaryView != null) {
            secondaryView.setBackground(secondaryBackground);
        }

        ColorDrawable tertiaryBackground = this.template.getTertiaryTextBackgroundColor();
        if (tertiaryBackground != null && bodyView != null) {
            bodyView.setBackground(tertiaryBackground);
        }

        // Redraws the view and asks for a new layout pass, because typefaces and text sizes can
        // change the measured size.
        invalidate();
        requestLayout();
    }

    public void setNativeAd(NativeAd nativeAd,String templateType) {
        this.nativeAd = nativeAd;

        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();



        nativeAdView.setCallToActionView(ctaView);
        nativeAdView.setHeadlineView(primaryView);
        nativeAdView.setMediaView(mediaView);
        // Forced visible here because a previous ad may have hidden it in the rating branch below.
        secondaryView.setVisibility(View.VISIBLE);

        // The secondary line shows the store, else the advertiser
        if (!TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser)) {
            nativeAdView.setStoreView(secondaryView);
        } else if (!TextUtils.isEmpty(advertiser)) {
            store = advertiser;
            nativeAdView.setAdvertiserView(secondaryView);
        } else {
            store = "";
        }

        primaryView.setText(headline);
        ctaView.setText(cta);

        // With no rating, the store or advertiser text fills the secondary line. With a rating
        // such as 4.5, the text is hidden and the bar shows 4.5 out of 5 instead.
        if (starRating == null || starRating <= 0) {
            secondaryView.setText(store);
            secondaryView.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
        } else {
            secondaryView.setVisibility(View.GONE);
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setMax(5);
            ratingBar.setRating(starRating.floatValue());
            nativeAdView.setStarRatingView(ratingBar);
        }

        if (icon != null) {
            // The drawable is set in both branches. Only a case-insensitive "SMALL" makes the icon
            // visible, so a null templateType would throw here when an icon exists.
            if(templateType.equalsIgnoreCase("SMALL")){
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(icon.getDrawable());
            } else {
                iconView.setVisibility(View.GONE);
                iconView.setImageDrawable(icon.getDrawable());
            }
        } else {
            iconView.setVisibility(View.GONE);
        }

        // Layouts without a body view skip both the text and its registration.
        if (bodyView != null) {
            bodyView.setText(body);
            nativeAdView.setBodyView(bodyView);
        }

        // Called last, after every asset view has been registered with the NativeAdView.
        nativeAdView.setNativeAd(nativeAd);
    }

    public String getTemplateTypeName() {
        // Maps the inflated layout to a name. The one-argument constructor, where layoutId is 0,
        // and any other layout both give "".
        if (this.layoutId ==R.layout.callertune_ads_nativelarge) {
            return "medium_template";
        } else if (this.layoutId == R.layout.callertune_ads_nativesmall) {
            return "small_template";
        }
        return "";
    }
    /**
     * Must follow setNativeAd, because nativeAd is assigned nowhere else.
     */
    public void destroyNativeAd() {
        nativeAd.destroy();
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }

    /**
     * Skips initLayout, so no child layout is inflated and every view field stays null.
     */
    public CallerTune_Ads_TemplateView(Context context) {
        super(context);
    }

    public CallerTune_Ads_TemplateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // On the XML inflation path the children are inflated here, before the framework calls
        // onFinishInflate to look them up.
        initLayout(context, attrs);
    }

    public CallerTune_Ads_TemplateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context, attrs);
    }

    @SuppressLint("NewApi")
    public CallerTune_Ads_TemplateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context, attrs);
    }
}
