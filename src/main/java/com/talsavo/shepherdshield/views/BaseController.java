package com.talsavo.shepherdshield.views;

import android.content.Context;

import com.talsavo.shepherdshield.interfaces.IBaseController;
import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.services.IBaseService;

import java.lang.ref.WeakReference;

/**
 * Base class which implement the common method implementation for controller.
 */
public abstract class BaseController implements IBaseController, IBaseService {

    /**
     * Variable to hold the WeakReference for view
     */
    private WeakReference<IBaseView> view;

    /**
     * Variable to hold the context
     */
    private Context context;

    /**
     * @return Returns the view for the controller.
     */
    public IBaseView getView() {
        // Returns null once the view has been collected, and throws after onDestroy because the
        // reference is cleared there.
        return view.get();
    }

    /**
     * Here the view get initialized.
     *
     * @param view The view of the corresponding controller.
     */
    public void setView(WeakReference<IBaseView> view) {
        this.view = view;
    }

    /**
     * @return Returns the stored context.
     */
    public Context getContext() {
        return context;
    }

    /**
     * @param context The context to store.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The view is held weakly so that this controller does not keep a destroyed screen in memory.
     */
    public BaseController(IBaseView view, Context context) {
        this.view = new WeakReference<IBaseView>(view);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        // After this, getView and getContext must not be used.
        view = null;
        context = null;
    }
}
