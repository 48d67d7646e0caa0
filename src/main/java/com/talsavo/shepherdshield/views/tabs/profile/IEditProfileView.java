/*
 * View callback signalled once a profile update has completed.
 */
package com.talsavo.shepherdshield.views.tabs.profile;

import com.talsavo.shepherdshield.interfaces.IBaseView;

interface IEditProfileView  extends IBaseView{
    void profileUpdated();
}
