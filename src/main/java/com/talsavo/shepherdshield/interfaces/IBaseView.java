package com.talsavo.shepherdshield.interfaces;

import com.talsavo.shepherdshield.models.Error;

/**
 * What every screen offers its controllers: a loader, and the two ways a failed call is shown.
 */
public interface IBaseView {

    void showLoader(String message);

    void hideLoader();

    void onError(Error error);

    void onInvalidSession(Error error);
}
