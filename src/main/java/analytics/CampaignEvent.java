/*
 * Builds the payload for the ANDROID_RATING_TRIGGERED event, adding a result string and a campaign
 * string to the base event bundle; note that the constructor takes result before campaign.
 */
package analytics;

import android.os.Bundle;
import app.analytics.Event;

public class CampaignEvent extends Event.EventMap {
    private final String campaign;
    private final String result;

    public static final AnalyticsEvent event = AnalyticsEvent.ANDROID_RATING_TRIGGERED;

    public CampaignEvent(String result, String campaign){
        this.campaign = campaign;
        this.result = result;
    }

    @Override
    public Bundle getBundle(){
        // The base entries are taken first, so if they already hold result or campaign keys, the
        // two puts below replace them.
        Bundle bundle = super.getBundle();
        bundle.putString(EventParam.RESULT.getName(), result);
        bundle.putString(EventParam.CAMPAIGN.getName(), campaign);
        return bundle;
    }
}
