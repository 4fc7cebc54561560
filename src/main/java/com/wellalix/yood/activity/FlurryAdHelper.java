/*
 * Fetches and shows a full-screen Flurry ad, spacing the displays by a call counter. Each loadAd
 * call fetches a new ad when the counter is zero or no ad is ready, and then hands off to
 * showAdIfReady. The fetch is targeted by fine, low-power location and by the type list from
 * TypeManager. The counter is static, so it is shared by every helper instance in the process.
 */
package com.wellalix.yood.activity;

import android.app.Activity;
import android.location.Criteria;
import android.util.Log;
import android.view.ViewGroup;

import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.wellalix.yood.TypeManager;

import java.util.HashMap;
import java.util.List;

public class FlurryAdHelper {

    /**
     * Calls since the last display; it is reset to 0 only after an ad is shown.
     */
    static int adCounter = 0;

    private String adSpaceName = "Yood FullScreen";

    public void loadAd(Activity activity) {

        try {
            //try to load ad if needed
            if (adCounter == 0 || !FlurryAds.isAdReady(adSpaceName)) {
                //configure targeted location
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                FlurryAgent.setLocationCriteria(criteria);

                //set ad targeting conditions
                HashMap<String, String> targetKeywords = new HashMap<String, String>();
                // Every type becomes a keyword with the value "0"; duplicate types collapse into
                // one map entry.
                for (String s : (List<String>) TypeManager.getInstance(activity).getTypes()) {
                    targetKeywords.put(s, "0");
                }
                // Cleared first so keywords from an earlier fetch don't linger.
                FlurryAds.clearTargetingKeywords();
                FlurryAds.setTargetingKeywords(targetKeywords);
                FlurryAds.fetchAd(activity, adSpaceName, (ViewGroup) activity.findViewById(android.R.id.content), FlurryAdSize.FULLSCREEN);
            }
        } catch (Exception e) {
            // Failures are only logged; showAdIfReady below still runs.
            Log.d("FlurryAdHelper", e.getMessage());
        }
        //try to show ad if it's ready
        showAdIfReady(activity);
    }

    private void showAdIfReady(Activity activity) {

        try {
            adCounter++;
            // Starting from 0, calls one to six only count up. The seventh call makes the counter
            // 7 and shows the ad if one is ready; if none is ready, later calls keep trying.
            if (adCounter > 6 && FlurryAds.isAdReady(adSpaceName)) {
                FlurryAds.displayAd(activity, adSpaceName, (ViewGroup) activity.findViewById(android.R.id.content));
                adCounter = 0;
            }
        } catch (Exception e) {
            Log.d("FlurryAdHelper", e.getMessage());
        }
    }

}
