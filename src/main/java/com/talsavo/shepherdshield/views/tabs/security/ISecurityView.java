/*
 * View callback that receives the loaded list of security categories for display.
 */
package com.talsavo.shepherdshield.views.tabs.security;

import com.talsavo.shepherdshield.interfaces.IBaseView;
import com.talsavo.shepherdshield.models.Category;

import java.util.ArrayList;

interface ISecurityView extends IBaseView{

    void setSecurityArray(ArrayList<Category> alCategories);

}
