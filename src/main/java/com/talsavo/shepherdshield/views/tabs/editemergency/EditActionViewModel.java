package com.talsavo.shepherdshield.views.tabs.editemergency;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.talsavo.shepherdshield.models.EmergencyContact;

/**
 * View Model class for Add Contact
 */
public class EditActionViewModel extends AndroidViewModel {

    /**
     * Set only through setContext. addContacts and editContacts fail if it was never called.
     */
    private EditActionFragment editActionFragment;
    private EditContactController mEditContactController;
    private AddContactController mAddContactController;


    public EditActionViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Set the context
     *
     * @param editActionFragment editActionFragment
     * @param addContactController addContactController
     */
    public void setContext(EditActionFragment editActionFragment, AddContactController addContactController, EditContactController editContactController) {
        // Called on each view creation, so these always refer to the latest fragment and
        // controllers.
        this.editActionFragment = editActionFragment;
        this.mAddContactController = addContactController;
        this.mEditContactController = editContactController;
    }

    /**
     * method to call model class for creating emergency contact for user
     */
    public void addContacts(EmergencyContact contact) {
        // All network work and result handling happen in the controller; this only forwards the
        // call.
        mAddContactController.addContacts(contact);
    }

    /**
     * method to call model class for editing emergency contact for user
     */
    public void editContacts(EmergencyContact contact) {
        mEditContactController.editContacts(contact);
    }
}
