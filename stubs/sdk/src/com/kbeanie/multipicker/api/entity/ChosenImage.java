// Stand-in for kbeanie's multipicker (com.kbeanie.multipicker.api.entity), which the Maven
// registry here does not serve: an image the user picked, by the path of its file. Whatever
// picks the image sets the path; the app reads it back.
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {

    private String originalPath;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}
