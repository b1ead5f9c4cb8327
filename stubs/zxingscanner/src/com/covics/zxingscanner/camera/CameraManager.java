// Stand-in for the zxingscanner library (com.covics.zxingscanner.camera.CameraManager): the largest scan frame
// size, which apps may set before scanning. The stand-in opens no camera.
package com.covics.zxingscanner.camera;

public class CameraManager {

    public static int MAX_FRAME_WIDTH = 360;
    public static int MAX_FRAME_HEIGHT = 360;
}
