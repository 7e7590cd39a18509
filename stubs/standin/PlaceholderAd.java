package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in helper shared by the ad networks' stand-ins (Google mobile ads, Facebook audience
 * network, Flurry, MoPub, Smaato): no ad server is reached. A request whose ad unit / placement /
 * ad space id is empty gets no fill; any other request gets this placeholder ad, a solid box
 * labelled "Ad". Results are posted to the main thread, as the networks deliver them.
 */
public final class PlaceholderAd {

    /** The placeholder's colour. */
    public static final int COLOR = Color.rgb(0x3f, 0x6e, 0xb5);

    private PlaceholderAd() {
    }

    /** Whether a request for this ad unit id fills. */
    public static boolean fills(String adUnitId) {
        return !TextUtils.isEmpty(adUnitId) && !TextUtils.isEmpty(adUnitId.trim());
    }

    /** The placeholder ad: a solid box labelled "Ad", full width and heightDp tall. */
    public static View box(Context context, int heightDp) {
        TextView box = new TextView(context);
        box.setText("Ad");
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.WHITE);
        box.setBackgroundColor(COLOR);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                context.getResources().getDisplayMetrics());
        box.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return box;
    }

    /** The placeholder's image asset: the same solid colour. */
    public static Drawable image() {
        return new ColorDrawable(COLOR);
    }

    public static void post(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }

    /**
     * Shows the placeholder full screen over the given activity, for interstitials; a tap closes it
     * and runs onClosed. Without an activity there is no window to show it in: returns false.
     */
    public static boolean showFullScreen(Context context, final Runnable onClosed) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View box = box(context, 0);
        box.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(box);
        final Dialog shown = dialog;
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
                onClosed.run();
            }
        });
        dialog.show();
        return true;
    }
}
