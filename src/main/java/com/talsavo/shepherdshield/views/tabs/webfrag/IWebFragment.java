/*
 * Lets a controller push fetched HTML text into a view.
 */
package com.talsavo.shepherdshield.views.tabs.webfrag;

import com.talsavo.shepherdshield.interfaces.IBaseView;

interface IWebFragment extends IBaseView {
   void setHtml(String description);
}
