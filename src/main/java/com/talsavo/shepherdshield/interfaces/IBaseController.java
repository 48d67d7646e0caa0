package com.talsavo.shepherdshield.interfaces;

/**
 * Every controller is released by its screen when the screen goes away.
 */
public interface IBaseController {

    void onDestroy();
}
