/*
 * Builds one pager page for each odd of a single provider. Each page shows the provider's icon and
 * colours, up to three odd buttons and a default button. Every tap logs an analytics event built
 * from provider, market and button title, then opens that button's external URL. instantiateItem
 * inflates and fills a page and adds it to the container. destroyItem removes it again. The page
 * view itself is the pager's key object.
 */
package com.nortetra.modules.competiton.details.odds;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nortetra.Interfaces.FirebaseAnalyticsHandler;
import com.nortetra.R;
import com.nortetra.data.OddButton;
import com.nortetra.data.OddNew;
import com.nortetra.data.OddProvider;
import com.nortetra.utils.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class oddsSliderPagerAdapter extends PagerAdapter {

    private static String TAG = "oddsSliderPagerAdapter";
    /**
     * Looked up again on every instantiateItem call; it is only stored here, never read elsewhere.
     */
    private LayoutInflater layoutInflater;
    Activity activity;
    OddProvider provider;
    FirebaseAnalyticsHandler firebaseAnalyticsHandler;

    public oddsSliderPagerAdapter(Activity activity, OddProvider provider, FirebaseAnalyticsHandler firebaseAnalyticsHandler) {
        this.activity = activity;
        this.provider = provider;
        this.firebaseAnalyticsHandler = firebaseAnalyticsHandler;
    }

    @Override
    public int getCount() {
        // One page per OddNew in the provider's list, so an empty list gives a pager with no
        // pages.
        return provider.getOdds().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view as the key object, so an identity check is
        // enough to match a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position){

        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.slider_item_odd, container, false);

        LinearLayout buttonLayout0 = view.findViewById(R.id.odd_button_layout_0);
        LinearLayout buttonLayout1 = view.findViewById(R.id.odd_button_layout_1);
        LinearLayout buttonLayout2 = view.findViewById(R.id.odd_button_layout_2);
        TextView buttonText0 = view.findViewById(R.id.odd_button_text_0);
        TextView buttonText1 = view.findViewById(R.id.odd_button_text_1);
        TextView buttonText2 = view.findViewById(R.id.odd_button_text_2);
        TextView buttonTitle0 = view.findViewById(R.id.odd_button_title_0);
        TextView buttonTitle1 = view.findViewById(R.id.odd_button_title_1);
        TextView buttonTitle2 = view.findViewById(R.id.odd_button_title_2);
        SimpleDraweeView oddsProviderImage = view.findViewById(R.id.odds_provider_image);
        AppCompatButton oddsButtonDefault = view.findViewById(R.id.odds_button_default);

        // The pager only asks for positions 0 to getCount()-1, so this get stays within the list.
        final OddNew odd = provider.getOdds().get(position);

        oddsProviderImage.setImageURI(provider.getIconUrl());
        oddsProviderImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // A single empty state set matches every view state, so the default button has the same
        // tint when pressed, focused or disabled. Color.parseColor throws IllegalArgumentException
        // if the provider's colour string cannot be parsed.
        ColorStateList buttonTintList = new ColorStateList(
                new int[][]{ new int[]{ }},
                new int[]{Color.parseColor(provider.getButtonColor())}
        );

        oddsProviderImage.setBackgroundColor(Color.parseColor(provider.getButtonLogoColor()));
        oddsButtonDefault.setSupportBackgroundTintList(buttonTintList);
        oddsButtonDefault.setTextColor(Color.parseColor(provider.getFontColor()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            oddsButtonDefault.getLayoutParams().height = (int)Utils.dpToPx(44);
        }
        else {
            oddsButtonDefault.getLayoutParams().height = (int)Utils.dpToPx(44);
        }

        // Buttons fill the three slots by index, and a slot is shown only if the list has more
        // than that index. For example, with two buttons, slots 0 and 1 are filled and slot 2 is
        // GONE. Buttons past the third are not displayed.
        if (odd.getButtons().size() > 0) {
            OddButton button = odd.getButtons().get(0);
            prepareButton(button, buttonLayout0, buttonText0, buttonTitle0, odd.getMarket());
        } else {
            buttonLayout0.setVisibility(View.GONE);
        }

        if (odd.getButtons().size() > 1) {
            OddButton button = odd.getButtons().get(1);
            prepareButton(button, buttonLayout1, buttonText1, buttonTitle1, odd.getMarket());
        } else {
            buttonLayout1.setVisibility(View.GONE);
        }

        if (odd.getButtons().size() > 2) {
            OddButton button = odd.getButtons().get(2);
            prepareButton(button, buttonLayout2, buttonText2, buttonTitle2, odd.getMarket());
        } else {
            buttonLayout2.setVisibility(View.GONE);
        }

        // One listener with the title "default" is shared by the whole page, the default button
        // and the provider image. A tap on any of them logs the same event and opens the default
        // URL. The odd button layouts have their own listeners, so a tap on them does not reach
        // this one.
        View.OnClickListener defaultOnClickListener = createOnClickListener(odd.getMarket(), "default", odd.getDefaultUrl());

        view.setOnClickListener(defaultOnClickListener);
        oddsButtonDefault.setOnClickListener(defaultOnClickListener);
        oddsButtonDefault.setText(odd.getDefaultButtonTitle());
        oddsProviderImage.setOnClickListener(defaultOnClickListener);

        // PagerAdapter expects the page to be attached here; destroyItem removes the same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    /**
     * Visibility is set explicitly to VISIBLE. The button's title doubles as the analytics suffix
     * for its click.
     */
    private void prepareButton(OddButton button, LinearLayout buttonLayout, TextView buttonText, TextView buttonTitle, String market) {
        buttonText.setText(button.getValue());
        buttonTitle.setText(button.getTitle());
        buttonLayout.setOnClickListener(createOnClickListener(market, button.getTitle(), button.getUrl()));
        buttonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * market, title and url are fixed when the listener is created, while provider fields are read
     * at click time.
     */
    private View.OnClickListener createOnClickListener(final String market, final String title, final String url) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, TAG + ": odd " + provider.getProviderName() + " on click (" + title + ")");
                // Worked example: country "DE", provider "Foo", market "1X2" and title "Home" give
                // "odd-de-foo-1x2-clicked-home".
                String analyticsEventName = "odd-" + provider.getCountryCode().toLowerCase() + "-" + provider.getProviderName().toLowerCase() + "-" + market.toLowerCase() + "-clicked-" + title.toLowerCase();
                Bundle bundle = new Bundle();
                // The same string goes into both ITEM_ID and ITEM_NAME, with a fixed content type
                // of "odds".
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, analyticsEventName);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, analyticsEventName);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "odds");
                firebaseAnalyticsHandler.logEvent(bundle);

                // The event is logged before the URL is opened, so a click is recorded even if
                // opening fails.
                Utils.openExternalUrl(url);
            }
        };
    }

}
