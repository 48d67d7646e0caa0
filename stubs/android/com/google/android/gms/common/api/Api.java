package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Api token (play-services-base is not used here): it only names
 * the API that a GoogleApiClient is built for.
 */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
