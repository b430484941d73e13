/*
 * Holds typed references to the subscription screen's views: two link buttons, a row layout and a
 * price text for each of the one-, six- and twelve-month plans, a toolbar and texts for the active
 * plan. A subclass passes the views to the protected constructor, which stores each in a final
 * field once. Nothing here observes data or updates the views.
 */
package com.brivodex.waterreminder.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the subscription layout (activity_subscription), in the order SubscriptionBinding
 * passes them.
 */
public abstract class ActivitySubscriptionBinding extends ViewDataBinding {
    public final Button privacyPolicyButton;
    public final Button termConditionButton;
    public final LinearLayout oneMonthLayout;
    public final LinearLayout productsLayout;
    public final LinearLayout sixMonthLayout;
    public final LinearLayout twelveMonthLayout;
    public final Toolbar toolbar;
    /**
     * The price texts are declared in the order twelve, one, six, unlike the layouts above. The
     * caller must pass them in this same order, or a plan's price lands in another plan's text.
     */
    public final TextView twelveMonthPriceText;
    public final TextView oneMonthPriceText;
    public final TextView sixMonthPriceText;
    public final TextView activePlanText;
    public final TextView hereLink;
    public final TextView planEndsText;

    protected ActivitySubscriptionBinding(DataBindingComponent _bindingComponent, View _root
        , Button privacyPolicyButton
        , Button termConditionButton
        , LinearLayout oneMonthLayout
        , LinearLayout productsLayout
        , LinearLayout sixMonthLayout
        , LinearLayout twelveMonthLayout
        , Toolbar toolbar
        , TextView twelveMonthPriceText
        , TextView oneMonthPriceText
        , TextView sixMonthPriceText
        , TextView activePlanText
        , TextView hereLink
        , TextView planEndsText
    ) {
        // The 0 tells ViewDataBinding there are no observable fields to watch.
        super(_bindingComponent, _root, 0);
        this.privacyPolicyButton = privacyPolicyButton;
        this.termConditionButton = termConditionButton;
        this.oneMonthLayout = oneMonthLayout;
        this.productsLayout = productsLayout;
        this.sixMonthLayout = sixMonthLayout;
        this.twelveMonthLayout = twelveMonthLayout;
        this.toolbar = toolbar;
        this.twelveMonthPriceText = twelveMonthPriceText;
        this.oneMonthPriceText = oneMonthPriceText;
        this.sixMonthPriceText = sixMonthPriceText;
        this.activePlanText = activePlanText;
        this.hereLink = hereLink;
        this.planEndsText = planEndsText;
    }
}
