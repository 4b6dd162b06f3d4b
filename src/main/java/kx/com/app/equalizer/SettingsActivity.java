/*
 * Shows the app's preference screen inside a layout that holds a back button and a banner
 * container. onCreate wires click handling and loads a banner ad only when neither
 * AdConfig.adsRemoved nor AdUtils.isAdFree holds. Clicking the removeAds preference asks AdUtils
 * for a rewarded video. Its onRewarded callback empties and hides the banner container and removes
 * that preference. The remaining preference clicks open rating, a store page, the privacy screen,
 * or return result code 61 to the caller. Pause, resume and destroy are forwarded to
 * rewardedVideoAd when it is non-null.
 */
package kx.com.app.equalizer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import bass.booster.equalizer.music.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import net.coocent.android.xmlparser.PrivacyActivity;

import unnamed.AdConfig;
import unnamed.AdUtils;
import unnamed.RewardedAdListener;

public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

	/**
	 * Assigned in onCreate. Both hide methods remove this exact object from the "other_setting"
	 * category.
	 */
	private Preference removeAdsPreference;

	private RewardedVideoAd rewardedVideoAd;
	/**
	 * Only onRewarded acts, and all other callbacks are empty. bannerContainer is checked because
	 * it stays null when no banner was created.
	 */
	private void showRewardedVideoAd() {
		AdUtils.loadRewardedVideo(this, rewardedVideoAd, "<rewarded-ad-unit-id>", new RewardedAdListener() {
			@Override
			public void onAdFailedToLoad() {
			}

			@Override
			public void onVideoCompleted() {
			}

			@Override
			public void onRewarded() {
				if(bannerContainer != null) {
					bannerContainer.removeAllViews();
					bannerContainer.setVisibility(View.GONE);
				}
				hideRemoveAdsPreference();
			}

			@Override
			public void onAdLoaded() {}

			@Override
			public void onAdOpened() {}

			@Override
			public void onVideoStarted() {}

			@Override
			public void onAdClosed() {}

			@Override
			public void onAdLeftApplication() {

			}

		});
	}

	public void hideRemoveAdsPreference() {
		PreferenceCategory preferenceCategory = (PreferenceCategory)findPreference("other_setting");
		preferenceCategory.removePreference(removeAdsPreference);
	}

	public void updateRemoveAdsPreference() {
		// Removes the preference only when either ad-free flag is already set.
		if(AdUtils.isAdFree((Context) this) || AdConfig.adsRemoved) {
			PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference("other_setting");
			preferenceCategory.removePreference(removeAdsPreference);
		}
	}

	@SuppressLint("NewApi")
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Preferences must be inflated before the findPreference lookups below.
		addPreferencesFromResource(R.xml.preferences);
		Preference preference = findPreference ( "rate" );
		Preference policyPref = findPreference ( "policy" );
		policyPref.setOnPreferenceClickListener(this);
		findPreference("marquee").setOnPreferenceClickListener(this);
		preference.setOnPreferenceClickListener( this );
		// Supplies the back button and the banneradview container used next.
		setContentView(R.layout.banner_layout);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The container is made visible only once the banner reports onAdLoaded.
		if(!AdConfig.adsRemoved && !AdUtils.isAdFree((Context) this)) {
			AdView mAdview = new AdView( this );
			mAdview.setAdSize(AdSize.SMART_BANNER);
			mAdview.setAdUnitId("<banner-ad-unit-id>");
			bannerContainer = (LinearLayout) findViewById(R.id.banneradview);
			AdListener listener = new AdListener() {
				@Override
				public void onAdLoaded() {
					bannerContainer.setVisibility(View.VISIBLE);
					super.onAdLoaded();
				}

			};
			mAdview.setAdListener(listener);
			bannerContainer.addView(mAdview);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdview.loadAd(adRequest);
		}
		removeAdsPreference = findPreference("removeAds");
		removeAdsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				showRewardedVideoAd();
				// Returning false leaves default click handling in place.
				return false;
			}
		});
		// Must run after removeAdsPreference is assigned, since it removes that object.
		updateRemoveAdsPreference();

	}

	/**
	 * Assigned only in the banner branch of onCreate and otherwise null.
	 */
	LinearLayout bannerContainer;


	@Override
	protected void onDestroy() {
		if(rewardedVideoAd != null) {
			rewardedVideoAd.destroy(this);
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		if(rewardedVideoAd != null) {
			rewardedVideoAd.pause(this);
		}
		super.onPause();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Dispatches on the preference key, and unmatched keys return false.
		if ( preference.getKey().equals ( "rate" ) )
		{
			AdUtils.rateApp ( this );
			return true;
		}
		else if ( preference.getKey().equals ( "pro_version" ) )
        {
            // Targets the store app directly. If that package is not installed,
            // getLaunchIntentForPackage returns null, and the resulting exception falls back to a
            // plain VIEW intent.
            try {
                Uri uri = Uri.parse("market://details?id=music.volume.equalizer.bassbooster.virtualizer.pay");
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.vending").setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                Uri uri = Uri.parse("market://details?id=music.volume.equalizer.bassbooster.virtualizer.pay");
                startActivity(new Intent(
                        Intent.ACTION_VIEW, uri));
            }
            return true;
        }
		else if (preference.getKey().equals("marquee")) {
			// EQActivity opens the marquee settings dialog on this result
			setResult(61);
			// Finishing delivers the result code set above to the starting activity.
			finish();
			return true;
		}
		else if (preference.getKey().equals("policy")) {
			Intent intent = new Intent(SettingsActivity.this, PrivacyActivity.class);
			startActivity(intent);
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		if(rewardedVideoAd != null) {
			rewardedVideoAd.resume(this);
		}
		super.onResume();
	}

}
