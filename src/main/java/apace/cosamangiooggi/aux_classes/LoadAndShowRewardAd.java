/*
 * Loads a rewarded video ad for a given activity and opens the new-recipe screen once the user has
 * earned the reward and closed the ad. The constructor initialises the ads SDK, registers this
 * object as the listener and requests the first ad. onRewarded marks the reward and refills the
 * allowance in RecipeAvailability. onRewardedVideoAdClosed then requests the next ad and launches
 * NuovaRicetta for a result.
 */
package apace.cosamangiooggi.aux_classes;

import android.app.Activity;
import android.content.Intent;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.nuova_ricetta.NuovaRicetta;

import com.google.android.gms.ads.MobileAds;

public class LoadAndShowRewardAd extends androidx.appcompat.app.AppCompatActivity implements com.google.android.gms.ads.reward.RewardedVideoAdListener {
	
	private com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd;
	private Activity activity;
	/**
	 * Set only by onRewarded and cleared by each loadRewardAd call.
	 */
	private boolean rewardEarned = false;
	
	public LoadAndShowRewardAd(Activity activity) {
		this.activity = activity;
		MobileAds.initialize(activity.getApplicationContext(), activity.getApplicationContext().getResources().getString(R.string.admob_APPID));
        rewardedAd = MobileAds.getRewardedVideoAdInstance(activity.getApplicationContext());
		// The listener is registered before the first load, so this object receives that ad's
		// callbacks.
		rewardedAd.setRewardedVideoAdListener(this);
		loadRewardAd();
    }

	public LoadAndShowRewardAd() {}
	
	@Override
	public void onRewardedVideoAdFailedToLoad(int i) {}

	@Override
	public void onRewarded(com.google.android.gms.ads.reward.RewardItem reward) {
		// Sets the flag that onRewardedVideoAdClosed checks and refills the recipe allowance.
		rewardEarned = true;
		RecipeAvailability.resetAvailable();
	}

	@Override
	public void onRewardedVideoAdLoaded() { }

	@Override
	public void onRewardedVideoAdOpened() {}

	@Override
	public void onRewardedVideoStarted() { }

    @Override
    public void onRewardedVideoAdLeftApplication() {  }

    @Override
    public void onRewardedVideoCompleted() { }

	@Override
	public void onRewardedVideoAdClosed() {
		// loadRewardAd clears rewardEarned before the launch, so the next onRewardedVideoAdClosed opens NuovaRicetta
		// only after a fresh onRewarded. Request code 5 identifies the result in the calling activity.
		if(rewardEarned) {
			Intent newRecipeIntent = new Intent(activity, NuovaRicetta.class);
			loadRewardAd();
			activity.startActivityForResult(newRecipeIntent, 5);
		}
	}
	
	public void loadRewardAd(){
		rewardedAd.loadAd(activity.getApplicationContext().getResources().getString(R.string.admobRewardAd), new com.google.android.gms.ads.AdRequest.Builder().build());
		// The flag is cleared right after each request, so a reward from an earlier ad does not
		// carry over to the next close.
		rewardEarned = false;
	}

	public com.google.android.gms.ads.reward.RewardedVideoAd getRewardedAd() { return rewardedAd; }
}
