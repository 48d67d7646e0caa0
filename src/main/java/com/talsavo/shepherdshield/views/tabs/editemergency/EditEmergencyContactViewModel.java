/*
 * Forwards the fragment's fetch and remove requests to the controllers it was given. setContext
 * must run before fetchContacts or removeContact, as both call through fields that are null until
 * then.
 */
package com.talsavo.shepherdshield.views.tabs.editemergency;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.talsavo.shepherdshield.models.EmergencyContact;

public class EditEmergencyContactViewModel extends AndroidViewModel {
    private EditEmergencyContactController mEditEmergencyContactController;
    private EditEmergencyContactFragment editEmergencyContactFragment;
    private RemoveContactController mRemoveContactController;


    public EditEmergencyContactViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Each call replaces all three references; the fragment calls it on every view creation so a
     * surviving ViewModel never keeps controllers from an earlier view.
     */
    public void setContext(EditEmergencyContactFragment editEmergencyContactFragment,
                           EditEmergencyContactController editEmergencyContactController,
                           RemoveContactController removeContactController) {
        this.editEmergencyContactFragment = editEmergencyContactFragment;
        this.mEditEmergencyContactController = editEmergencyContactController;
        this.mRemoveContactController = removeContactController;

    }

    public void fetchContacts() {
        mEditEmergencyContactController.fetchContacts();
    }

    public void removeContact(EmergencyContact contact) {
        mRemoveContactController.removeContact(contact);
    }
}
