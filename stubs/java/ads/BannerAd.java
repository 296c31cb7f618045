package ads;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * STAND-IN for the ad network's banner, which can't be had here: it puts a plain placeholder
 * banner, a yellow bar with the word "Reklam", into the screen's ad container.
 */
public final class BannerAd {

    private BannerAd() {
    }

    public static void loadInto(LinearLayout container) {
        TextView banner = new TextView(container.getContext());
        banner.setText("Reklam");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
        int height = Math.round(50 * container.getResources().getDisplayMetrics().density);
        container.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }
}
