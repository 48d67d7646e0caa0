/*
 * Contract for sending one mute request, described by a MuteAlert object.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import com.talsavo.shepherdshield.interfaces.IBaseController;
import com.talsavo.shepherdshield.models.MuteAlert;

interface IMuteController extends IBaseController {
    void mute(MuteAlert muteAlert);
}
