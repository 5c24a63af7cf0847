package unnamed;

import android.content.Context;

import com.google.ads.consent.ConsentStatus;

/**
 * The user's ad consent. The app shows no consent form and the consent SDK stand-in holds no
 * stored choice, so the status is UNKNOWN (treated as consent "agree" by the policy page).
 */
public class ConsentUtils {

    public static ConsentStatus getConsentStatus(Context context) {
        return ConsentStatus.UNKNOWN;
    }
}
