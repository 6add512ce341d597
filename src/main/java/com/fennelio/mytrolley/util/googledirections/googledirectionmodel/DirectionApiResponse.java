package com.fennelio.mytrolley.util.googledirections.googledirectionmodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body type of ApiInterface.getDirections (Google Directions API, maps/api/directions/json): the
 * status and, when it is "OK", the routes, each a list of legs made of steps between two points.
 */
public class DirectionApiResponse {

    @SerializedName("status")
    private String status;
    @SerializedName("routes")
    private List<Route> routes;

    public String getStatus() {
        return status;
    }

    public List<Route> getRoutes() {
        return routes;
    }

    public static class Route {
        @SerializedName("legs")
        private List<Leg> legs;

        public List<Leg> getLegs() {
            return legs;
        }
    }

    public static class Leg {
        @SerializedName("steps")
        private List<Step> steps;

        public List<Step> getSteps() {
            return steps;
        }
    }

    public static class Step {
        @SerializedName("start_location")
        private Location startLocation;
        @SerializedName("end_location")
        private Location endLocation;

        public Location getStartLocation() {
            return startLocation;
        }

        public Location getEndLocation() {
            return endLocation;
        }
    }

    public static class Location {
        @SerializedName("lat")
        private double lat;
        @SerializedName("lng")
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
