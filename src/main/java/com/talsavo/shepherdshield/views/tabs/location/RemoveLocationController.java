/*
 * Deletes one saved location on the server and reports the result to the view. removeLocation
 * shows the loader and posts the item's index through Service, with this controller as the
 * callback. onSuccess or onError then hides the loader and calls the view. The view is held only
 * weakly, so each callback first checks that it still exists.
 */
package com.talsavo.shepherdshield.views.tabs.location;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.talsavo.shepherdshield.helpers.Utilities;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.LocationItem;
import com.talsavo.shepherdshield.services.IBaseService;
import com.talsavo.shepherdshield.services.Service;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.json.JSONException;

public class RemoveLocationController implements IBaseService, IRemoveLocationController {

    private WeakReference<IBaseView> view;
    private Context context;
    /**
     * Position of the row in the fragment's list when delete was confirmed; it is returned to the
     * view unchanged through locationRemoved.
     */
    private int position;

    public RemoveLocationController(IBaseView view, Context context, int position) {
        this.view = new WeakReference<>(view);
        this.context = context;
        this.position = position;
    }


    /**
     * The view is weakly held. The cast assumes it implements ILocationView.
     */
    @Override
    public void onSuccess(String data, String message) throws JSONException {
        if (view.get() == null) return;
        view.get().hideLoader();
        ((ILocationView) view.get()).locationRemoved(position);
    }

    @Override
    public void onError(com.talsavo.shepherdshield.models.Error error) {
        if (view.get() == null) return;
        view.get().hideLoader();
        // A 401 reply goes to onInvalidSession instead of the general error dialog.
        if(error.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED){
            view.get().onInvalidSession(error);
        }else {
            view.get().onError(error);
        }
    }

    @Override
    public void removeLocation(LocationItem locationItem) {
        JsonObject joParams = new JsonObject();
        // The server finds the entry by the item's own index field, not by its position in the
        // list; a row whose index is 7 sends {"index":7}.
        joParams.addProperty("index", locationItem.getIndex());
        view.get().showLoader("");
        Service service = new Service();
        try {
            service.execute("Members/deleteMobileUserLocation", Request.Method.POST, joParams.toString(), Utilities.getHeader(context), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }
}
