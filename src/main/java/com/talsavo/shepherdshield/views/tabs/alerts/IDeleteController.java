package com.talsavo.shepherdshield.views.tabs.alerts;

import com.talsavo.shepherdshield.interfaces.IBaseController;

/**
 * Deletes one alert by id. position comes back through alertDeleted.
 */
interface IDeleteController   extends IBaseController{
    void delete(String alertId, int position);
}
