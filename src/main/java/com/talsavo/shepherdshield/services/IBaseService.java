package com.talsavo.shepherdshield.services;

import com.talsavo.shepherdshield.models.Error;

import org.json.JSONException;

/**
 * Listener of one Service call: exactly one of the two methods is called with the reply.
 */
public interface IBaseService {

    void onSuccess(String data, String message) throws JSONException;

    void onError(Error error);
}
