/*
 * Logs the member out. logout shows the loader and posts an empty JSON body to the logout
 * endpoint, and the Service then calls back onSuccess or onError. The view is held weakly, and on
 * the success path it must be an IMoreFragment.
 */
package com.talsavo.shepherdshield.views.tabs.more;

import android.content.Context;

import com.android.volley.Request;
import com.talsavo.shepherdshield.helpers.PreferenceManager;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class LogoutController implements IBaseService, ILogoutController {

    private WeakReference<IBaseView> view;
    private Context context;

    public LogoutController(IBaseView view, Context context) {
        this.view = new WeakReference<>(view);
        this.context = context;
    }

    @Override
    public void onSuccess(String data, String message) throws JSONException {
        // Stored user preferences are cleared before the view check, so the local logout takes
        // effect even when the screen is already gone.
        PreferenceManager.getInstance(context).clearUserPreferences();
        if (view.get() == null) return;
        ((IMoreFragment) view.get()).onLogoutSuccess();
        view.get().hideLoader();
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        if (view.get() == null) return;
        // Unlike the safety zone controller, a 401 here goes to onError, not onInvalidSession.
        view.get().hideLoader();
        view.get().onError(error);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void logout() {
        ((IMoreFragment) view.get()).showLoader("");
        Service service = new Service();
        try {
            service.execute("Members/logout", Request.Method.POST, "{}",
                    Utilities.getHeader(context), LogoutController.this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
