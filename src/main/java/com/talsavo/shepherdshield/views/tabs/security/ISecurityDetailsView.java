/*
 * Callbacks through which a view receives the fetched category details, or the error from fetching
 * them.
 */
package com.talsavo.shepherdshield.views.tabs.security;

import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.CategoryDetails;
import com.talsavo.shepherdshield.models.Error;

interface ISecurityDetailsView extends IBaseView {

    void setCategoryDetails(CategoryDetails categoryDetails);

    void categoryDetailsError(Error error);

}
