/*
 * Builds and shows a one-button alert dialog from string resource ids. Both public entry points
 * store the context, ids, type and listener in static fields, and then call a shared builder
 * method that reads them. The static isAlert flag is set when a dialog is shown and cleared when
 * it is dismissed, so other code can tell whether an alert is on screen. Only type 2 dialogs
 * report the OK press to the registered listener.
 */
package com.talsavo.shepherdshield.helpers;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.talsavo.shepherdshield.R;
import com.talsavo.shepherdshield.interfaces.IAlertDialog;

import java.lang.ref.WeakReference;

public class AlertDialogBox {

    /**
     * True from just before show() until the dialog's dismiss listener runs.
     */
    public static boolean isAlert = false;
    private static AlertDialogBox instance;
    private static AlertDialog.Builder alertDialogBuilder;
    private static WeakReference<IAlertDialog> sHostListener;
    private static Context mContext;
    private static int heading;
    private static int content;
    private static int type;

    public static AlertDialogBox getInstance() {
        if (instance == null)
            instance = new AlertDialogBox();
        return instance;
    }


    /**
     * isNetworkAvailable is not read, and no listener is stored here, so any listener set by an
     * earlier invalid-session call stays in place.
     */
    public void showNetworkDialog(Context context, int headingId, int contentId, Boolean isNetworkAvailable, int typeId) {
        mContext = context;
        heading = headingId;
        content = contentId;
        type = typeId;
        showDialog();
    }

    public void showInvalidSessionDialog(Context context, IAlertDialog iAlertDialog, int headingId, int contentId, Boolean isNetworkAvailable, int typeId) {
        mContext = context;
        heading = headingId;
        content = contentId;
        type = typeId;
        // The listener is held weakly, so the caller must keep its own reference to it until OK is
        // pressed.
        sHostListener = new WeakReference<>(iAlertDialog);
        showDialog();
    }

    /**
     * Values come from the static fields as they are at call time, and each call replaces the
     * shared builder.
     */
    private void showDialog() {
        alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle(heading);
        alertDialogBuilder
                .setMessage(content)
                .setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Type 2 notifies the registered listener before dismissing
                        if (type == 2) {

                            alertDialogBuilder.setCancelable(false);
                            // The host hears of the positive click before the dialog closes.
                            sHostListener.get().onAlertDialogClickListener(true);
                            dialog.dismiss();
                        }


                    }
                });

        // Dismissal by any route resets isAlert, not just the OK button.
        alertDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                isAlert = false;
            }
        });


        AlertDialog alertDialog = alertDialogBuilder.create();
        isAlert = true;
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        } else {
            alertDialog.show();
        }
    }
}
