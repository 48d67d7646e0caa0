/*
 * Keeps the alert detail screen's mute and unmute helpers in a lifecycle-aware view model and
 * forwards each request to them unchanged. setContext must run before mute or unmute, because both
 * controller fields start as null and are assigned only there.
 */
package com.talsavo.shepherdshield.views.tabs.alerts;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.talsavo.shepherdshield.models.MuteAlert;

public class AlertDetailViewModel extends AndroidViewModel {
    private AlertDetailFragmentDummy alertDetailFragmentDummy;

    private MuteController mMuteController;
    private UnMuteController mUnMuteController;

    public AlertDetailViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * This method can be called for setting dependencies to the helper classes.
     */
    public void setContext(AlertDetailFragmentDummy alertDetailFragmentDummy, MuteController mMuteController, UnMuteController mUnMuteController) {
        this.alertDetailFragmentDummy = alertDetailFragmentDummy;
        this.mMuteController = mMuteController;
        this.mUnMuteController = mUnMuteController;
    }

    public void mute(MuteAlert muteAlert) {
        mMuteController.mute(muteAlert);
    }

    /**
     * Unmuting takes only the alert id, while muting takes a full MuteAlert.
     */
    public void unmute(String alertId) {
        mUnMuteController.unmute(alertId);
    }
}
