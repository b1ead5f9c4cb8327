// Stand-in for the Facebook Android SDK 3.x type com.facebook.model.GraphUser (sign-in, an outside service; the
// served 4.x SDK no longer has it): a signed-in Facebook user. The app uses it only as a type.
package com.facebook.model;

public interface GraphUser {
}
