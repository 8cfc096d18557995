/* Stand-in for the Tz coral ad SDK: no ad service; see adstandin.AdStandIn. */
package com.tz.sdk.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tz.sdk.core.ad.ADModel;

import adstandin.AdStandIn;

/** Holds an ad in a layout: reports it shown once on screen, and each tap as a click. */
public class ADContainer extends FrameLayout {
    private ADModel adModel;

    public ADContainer(Context context) {
        super(context);
    }

    public ADContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADModel getAdModel() {
        return adModel;
    }

    public void setAdModel(ADModel model) {
        adModel = model;
        if (model == null) {
            setOnClickListener(null);
            return;
        }
        setOnClickListener(v -> model.onClicked(this));
        AdStandIn.whenShown(this, () -> {
            if (adModel == model) model.onShown(this);
        });
    }
}
