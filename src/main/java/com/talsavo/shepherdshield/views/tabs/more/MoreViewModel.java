/*
 * Keeps the fragment and profile controller handed over by setContext and forwards fetchDetails to
 * that controller, so setContext must run before fetchDetails.
 */
package com.talsavo.shepherdshield.views.tabs.more;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class MoreViewModel extends AndroidViewModel {

    private MoreFragment moreFragment;
    private ProfileTypeController mProfileTypeController;


    public MoreViewModel(@NonNull Application application) {
        super(application);

    }

    public void setContext(MoreFragment moreFragment, ProfileTypeController profileTypeController) {
        this.moreFragment = moreFragment;
        this.mProfileTypeController = profileTypeController;
    }

    public void fetchDetails() {
        mProfileTypeController.fetchDetails();

    }
}
