package com.fennelio.mytrolley.util.googledirections.googledirectionmodel;

/**
 * Body type of ApiInterface.getDirections (Google Directions API, maps/api/directions/json).
 * Nothing reads a directions reply yet, so no field is mapped.
 */
public class DirectionApiResponse {
}
