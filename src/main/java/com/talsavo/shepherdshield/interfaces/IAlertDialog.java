package com.talsavo.shepherdshield.interfaces;

/**
 * Receives which button of an AlertDialogBox was pressed: true for the positive one.
 */
public interface IAlertDialog {

    void onAlertDialogClickListener(boolean positive);
}
