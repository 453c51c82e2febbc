/*
 * Wraps one ProgressDialog that shows the loading text. The constructor swaps a tab's child screen
 * for its parent before building the dialog. show() and dismiss() pass straight through with no
 * tracking of their own, so each caller must pair them itself, including on its error paths.
 */
package cn.ellavo.muser.httpdate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import cn.ellavo.muser.R;

/** The loading dialog that a screen shows while its requests run. */
public class DialogUtils {

    private final ProgressDialog dialog;

    public DialogUtils(Context context) {
        // A screen inside the tab host has no window of its own for a dialog: use its parent's.
        if (context instanceof Activity && ((Activity) context).getParent() != null) {
            context = ((Activity) context).getParent();
        }
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.loading));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
