/*
 * Callback through which the cluster controller passes loaded safety services to its view.
 */
package com.talsavo.shepherdshield.views.tabs.safetyservices;

import com.talsavo.shepherdshield.models.SafetyServices;

interface ISafetyServices {

  void setSafetyServices(SafetyServices services);

}
