/*
 * Click handler that closes the dialog passed to its constructor whenever the view it is attached
 * to is tapped.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.zendeza.app.international.fragment.ProductView;

public class DismissDialogListener implements View.OnClickListener {
    private final Dialog dialog;
    public DismissDialogListener(ProductView productView, Dialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
