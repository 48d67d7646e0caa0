package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Api token (play-services-base is not used here): it only stands for
 * the API that a GoogleApiClient is built for.
 */
public final class Api {
}
