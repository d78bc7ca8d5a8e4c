package apace.cosamangiooggi.aux_classes;

import android.app.Activity;
import android.content.Intent;

import apace.cosamangiooggi.R;
import apace.cosamangiooggi.nuova_ricetta.NuovaRicetta;

import com.google.android.gms.ads.o;

public class LoadAndShowRewardAd extends androidx.appcompat.app.c_2 implements com.google.android.gms.ads.a0.d_2 {
	
	private com.google.android.gms.ads.a0.c_2 rewardedAd;
	private Activity activity;
	private boolean rewardEarned = false;
	
	public LoadAndShowRewardAd(Activity activity) {
		this.activity = activity;
		o.b(activity.getApplicationContext(), activity.getApplicationContext().getResources().getString(R.string.admob_APPID));
        rewardedAd = o.a(activity.getApplicationContext());
		rewardedAd.D(this);
		// Runs after rewardedAd is assigned, because loadRewardAd dereferences it.
		loadRewardAd();
    }

	/**
	 * Leaves activity and rewardedAd null, so loadRewardAd must not be called on an instance built
	 * this way.
	 */
	public LoadAndShowRewardAd() {}
	
	@Override
	public void u0(int i) {}

	@Override
	public void M0(com.google.android.gms.ads.a0.b_2 reward) {
		// Sets the flag that B0 checks and refills the recipe allowance.
		rewardEarned = true;
		RecipeAvailability.resetAvailable();
	}

	@Override
	public void K() { }

	@Override
	public void L0() {}

	@Override
	public void G0() { }

    @Override
    public void M() {  }

    @Override
    public void I0() { }

	@Override
	public void B0() {
		// loadRewardAd clears rewardEarned before the launch, so the next B0 opens NuovaRicetta
		// only after a fresh M0. Request code 5 identifies the result in the calling activity.
		if(rewardEarned) {
			Intent newRecipeIntent = new Intent(activity, NuovaRicetta.class);
			loadRewardAd();
			activity.startActivityForResult(newRecipeIntent, 5);
		}
	}
	
	public void loadRewardAd(){
		rewardedAd.C(activity.getApplicationContext().getResources().getString(R.string.admobRewardAd), new com.google.android.gms.ads.e_2.a().d());
		rewardEarned = false;
	}

	public com.google.android.gms.ads.a0.c_2 getRewardedAd() { return rewardedAd; }
}
