/*
 * Callbacks the three privacy controllers make into the screen after server replies, implemented
 * by PrivacyFragment.
 */
package com.talsavo.shepherdshield.views.tabs.privacy;

import com.talsavo.shepherdshield.models.PrivacyFlags;

interface IPrivacyFragment {
    void locationShared();

    void emailPrefUpdated();

    void errorWhileFetchingDetails(com.talsavo.shepherdshield.models.Error error);

    void detailsFetched(PrivacyFlags privacyFlags);
}
