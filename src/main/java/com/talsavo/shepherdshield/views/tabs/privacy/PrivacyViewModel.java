/*
 * Forwards the fragment's fetch and toggle requests to the controllers it is given and keeps no
 * other state. setContext must be called before any other method, or the calls reach null fields.
 * The fragment calls setContext on every onCreateView, so the model always points at controllers
 * built for the current view.
 */
package com.talsavo.shepherdshield.views.tabs.privacy;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class PrivacyViewModel extends AndroidViewModel {
    private PrivacyFragment privacyFragment;
    private EmailController emailController;
    private PrivacyController privacyController;
    private ShareLocController mShareLocController;

    public PrivacyViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Replaces all four references each time, dropping controllers from an earlier view.
     */
    public void setContext(PrivacyFragment privacyFragment, EmailController emailController, ShareLocController shareLocController, PrivacyController privacyController) {
        this.privacyController=privacyController;
        this.emailController = emailController;
        this.privacyFragment = privacyFragment;
        this.mShareLocController = shareLocController;
    }

    /**
     * The result comes back through PrivacyController's callbacks, not through this model.
     */
    public void fetchDetails() {
        privacyController.fetchDetails();
    }

    public void toggleEmailSubscription(boolean status) {
        emailController.toggleEmailSubscription(status);
    }

    public void followMe(boolean status) {
        mShareLocController.followMe(status);
    }
}
