/*
 * Holds the upgrade screen's two controllers and forwards calls to them. initiate goes to
 * UpgradeInitiateController to obtain a payment key, and upgrade goes to UpgradeController to
 * confirm the payment.
 */
package com.talsavo.shepherdshield.views.tabs.upgradetopro;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class UpgradeProViewModel  extends AndroidViewModel {

    private UpgradetoProFragment upgradetoProFragment;
    private UpgradeController mUpgradeController;
    private UpgradeInitiateController mUpgradeInitiateController;


    public UpgradeProViewModel(@NonNull Application application) {

        super(application);
    }

    /**
     * Must be called before upgrade or initiate, because both dereference the controllers set
     * here. A later call replaces all three references.
     */
    public void setContext(UpgradetoProFragment upgradetoProFragment, UpgradeController mUpgradeController , UpgradeInitiateController mUpgradeInitiateController) {

        this.upgradetoProFragment= upgradetoProFragment;
        this.mUpgradeController= mUpgradeController;
        this.mUpgradeInitiateController= mUpgradeInitiateController;

    }



    public void upgrade(int month, int year, String key,String gatewayReferenceId,String couponLogId){


        mUpgradeController.upgrade(   month,year, key,gatewayReferenceId,couponLogId);

    }


    public void initiate( String couponLogId){


        mUpgradeInitiateController.initiate( couponLogId);

    }
}
