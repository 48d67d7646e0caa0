/*
 * Callback for a screen to learn that a contact was saved.
 */
package com.talsavo.shepherdshield.views.tabs.editemergency;

interface IEditActionFragment {
    void contactSaved();
}
