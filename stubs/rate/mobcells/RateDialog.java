// Stand-in for the MobCells rate dialog: a plain Dialog with the buttons "Exit", "Rate" and "Cancel",
// in the listeners' order; each closes the dialog and calls its listener with it.
package rate.mobcells;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;

public class RateDialog {
    public static void showRateDialog(Activity activity, boolean cancelable, SSButtonPressListener exit,
                                      SSButtonPressListener rate, SSButtonPressListener cancel) {
        Dialog dialog = new Dialog(activity);
        dialog.setTitle("Rate us");
        dialog.setCancelable(cancelable);
        LinearLayout buttons = new LinearLayout(activity);
        String[] words = {"Exit", "Rate", "Cancel"};
        SSButtonPressListener[] listeners = {exit, rate, cancel};
        for (int i = 0; i < words.length; i++) {
            Button button = new Button(activity);
            button.setText(words[i]);
            SSButtonPressListener listener = listeners[i];
            button.setOnClickListener(v -> {
                dialog.dismiss();
                listener.onPress(dialog);
            });
            buttons.addView(button);
        }
        dialog.setContentView(buttons);
        dialog.show();
    }
}
