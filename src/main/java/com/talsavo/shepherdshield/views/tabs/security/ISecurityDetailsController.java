package com.talsavo.shepherdshield.views.tabs.security;

import com.talsavo.shepherdshield.interfaces.IBaseController;

/**
 * Controller contract for loading the vendors of one category.
 */
interface ISecurityDetailsController extends IBaseController {

    //fetch details of security vendors
    void fetchDetails(String categoryId);
}
