/*
 * Contract for sending the share-location choice, implemented by ShareLocController.
 */
package com.talsavo.shepherdshield.views.tabs.privacy;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IShareLocController extends IBaseController{
    void followMe(boolean status);
}
