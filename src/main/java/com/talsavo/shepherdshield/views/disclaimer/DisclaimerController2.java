/*
 * Loads the member's profile from Members/getMyProfile and records whether it is complete. Gson
 * parses the response into a UserProfile. The profile counts as complete only when both date of
 * birth and gender are present, and the view is then told through DisclaimerView. Request failures
 * go straight to the view.
 */
package com.talsavo.shepherdshield.views.disclaimer;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.models.Error;
import com.talsavo.shepherdshield.models.UserProfile;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import org.json.JSONException;

public class DisclaimerController2 implements IBaseService {

    private Context context;
    private PreferenceManager mPreferenceManager;
    /**
     * Strong reference to the callback target; nothing in this class clears it.
     */
    private DisclaimerView view;
    public DisclaimerController2(Context context, PreferenceManager preferenceManager, DisclaimerView view) {
        this.context = context;
        mPreferenceManager = preferenceManager;
        this.view=view;
    }

    public void fetchProfileDetails(){
        Service service = new Service();
        try {
            // Sends an empty JSON object as the body with the standard headers from
            // Utilities.getHeader.
            service.execute("Members/getMyProfile", Request.Method.GET, "{}", Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String response, String message) throws JSONException {
        UserProfile userProfile = new GsonBuilder().create()
                .fromJson(response, new TypeToken<UserProfile>() {
                }.getType());
        // Example: dob set and gender null gives false; both set gives true.
        mPreferenceManager.setProfileComplete((userProfile.getDob() != null && userProfile.getGender() != null));
        view.onProfileFetched();
    }

    @Override
    public void onError(Error error) {
        view.onError(error);
    }

    /**
     * Callbacks fired after the profile flag has been saved, or when the profile request fails.
     */
    public interface DisclaimerView{
        public void onProfileFetched();

        public void onError(Error error);
    }
}
