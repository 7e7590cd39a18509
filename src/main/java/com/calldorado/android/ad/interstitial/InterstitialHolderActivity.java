/*
 * Full-screen host activity that shows an interstitial already loaded for a zone. The zone id
 * comes from the INTERSTITIAL_ZONE extra. The activity finds that zone's InterstitialAd2 in the
 * InterstitialManager list, attaches a close listener and calls show. Any missing piece, or show
 * returning false, finishes the activity; on close the ad is destroyed and removed from the shared
 * list.
 */
package com.calldorado.android.ad.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calldorado.android.Logger2;

public class InterstitialHolderActivity extends Activity {

    private static final String TAG = InterstitialHolderActivity.class.getSimpleName();
    private boolean fromSettings;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String zoneId = getIntent().getStringExtra("INTERSTITIAL_ZONE");
        // Defaults to false and is read only for logging here.
        fromSettings = getIntent().getBooleanExtra("FROM_SETTINGS", false);

        Logger2.logDebug(TAG, "zone=" + zoneId);
        Logger2.logDebug(TAG, "fromSettings=" + fromSettings);

        if (zoneId != null) {
            InterstitialManager manager = InterstitialManager.getInstance(this);
            final InterstitialLoaderList loaders = manager.getLoaders();

            // A zone with no loader ends here, e.g. when loadInterstitial was never called for it
            // or its ad was already shown and removed.
            if (loaders != null && loaders.findByZoneId(zoneId) != null) {
                final InterstitialAd2 ad = loaders.findByZoneId(zoneId);
                if (ad != null) {
                    ad.setInterstitialCallback(new InterstitialListener() {
                        @Override
                        public void onLoaded() {

                        }

                        @Override
                        public void onError(int errorCode) {

                        }

                        @Override
                        public void onClosed() {
                            Logger2.logDebug(TAG, "Finishing Interstitial holder activity. Rearranging = " + fromSettings);
                            // Destroy and remove before finishing, so a later launch for this zone
                            // does not find the closed ad.
                            ad.destroy();
                            loaders.remove(ad);
                            InterstitialHolderActivity.this.finish();
                        }
                    });

                    // show returns false when no loader exists or the provider cannot display the
                    // ad; the activity then closes at once.
                    if(!ad.show()){
                        finish();
                    }
                } else {
                    Logger2.logWarning(TAG, "InterstitialSerialLoader is null. Finishing activity");
                    finish();
                }
            } else {
                Logger2.logWarning(TAG, "Interstitial lists zone empty or null. Finishing activity");
                finish();
            }

        } else {
            Logger2.logWarning(TAG, "Zone is null, finishing...");
            finish();
        }

        // Runs even after finish() above, since finish does not stop onCreate; the empty holder
        // view closes the activity on any tap.
        FrameLayout holder = new FrameLayout(this);
        holder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setContentView(holder);
    }
}
