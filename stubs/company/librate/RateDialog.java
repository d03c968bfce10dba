// Stand-in for the librate library: a dialog asking the user to rate the app on the store,
// remembering in the app's SharedPreferences once the user chose "Rate".
package company.librate;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RateDialog {

    private static final String KEY_RATED = "librate_rated";

    private final Context context;
    private final String packageName;
    private final boolean cancelable;
    private final SharedPreferences preferences;
    private Dialog dialog;

    /**
     * packageName is the store page to open (the app's own when empty); cancelable says whether
     * Back and touches outside close the dialog.
     */
    public RateDialog(Context context, String packageName, boolean cancelable) {
        this.context = context;
        this.packageName = packageName == null || packageName.isEmpty() ? context.getPackageName() : packageName;
        this.cancelable = cancelable;
        this.preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Whether the user has chosen "Rate" (now or on an earlier start). */
    public boolean isRate() {
        return preferences.getBoolean(KEY_RATED, false);
    }

    public void show() {
        if (dialog == null) {
            dialog = build();
        }
        dialog.show();
    }

    private Dialog build() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(cancelable);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(context);
        message.setText("Enjoying this app? Please take a moment to rate it.");
        message.setTextSize(16);
        root.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, pad, 0, 0);
        Button later = new Button(context);
        later.setText("Later");
        later.setOnClickListener(v -> d.dismiss());
        Button rate = new Button(context);
        rate.setText("Rate");
        rate.setOnClickListener(v -> {
            preferences.edit().putBoolean(KEY_RATED, true).apply();
            openStorePage();
            d.dismiss();
        });
        buttons.addView(later);
        buttons.addView(rate);
        root.addView(buttons);
        d.setContentView(root);
        return d;
    }

    private void openStorePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app installed: nothing to open.
        }
    }
}
