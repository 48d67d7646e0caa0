/*
 * Contract for a controller that turns location sharing on or off.
 */
package com.talsavo.shepherdshield.views.tabs.map;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IFollowMeController extends IBaseController {
    void followMe(boolean enable);
}
