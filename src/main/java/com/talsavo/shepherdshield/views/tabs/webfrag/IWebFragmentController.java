/*
 * Lets a view ask for server HTML of a given page type.
 */
package com.talsavo.shepherdshield.views.tabs.webfrag;

import com.talsavo.shepherdshield.interfaces.IBaseController;

interface IWebFragmentController extends IBaseController {
    void fetchHtml(String type);
}
