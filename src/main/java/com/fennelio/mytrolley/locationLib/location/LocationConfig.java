package com.fennelio.mytrolley.locationLib.location;

/**
 * How a location screen wants its fixes: once, or every time one arrives.
 */
public class LocationConfig {

    private boolean repeated;

    public LocationConfig setRepeated(boolean repeated) {
        this.repeated = repeated;
        return this;
    }

    public boolean isRepeated() {
        return repeated;
    }
}
