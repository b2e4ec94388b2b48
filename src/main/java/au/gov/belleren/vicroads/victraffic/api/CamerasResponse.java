/*
 * Gson wrapper that reads the "cameras" JSON array into Camera objects. The list stays null when
 * that key is absent.
 */
package au.gov.belleren.vicroads.victraffic.api;

import au.gov.belleren.vicroads.victraffic.models.Camera;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CamerasResponse {
    @SerializedName("cameras")
    private List<Camera> cameras = null;

    public List<Camera> getCameras() { return cameras; }
}
