package com.talsavo.shepherdshield.helpers.billing;

/**
 * Implemented by the activity that owns the billing connection, so that its fragments can reach
 * the one BillingManager.
 */
public interface BillingProvider {

    BillingManager getBillingManager();
}
