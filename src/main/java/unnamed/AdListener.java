package unnamed;

import android.content.Context;
import android.view.View;

/** Results of one ad request list (AdRequestList) run by an AdLoader. */
public interface AdListener {
    void onAdClicked(Context context);

    void onAdLoaded(Context context, View view);

    void onAdLoadFailed(Context context, NamedText error);
}
