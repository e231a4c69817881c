// Stand-in for the Pushy push SDK's device credentials, which are not available here.
package me.pushy.sdk.model;

public class PushyDeviceCredentials {

    public String token;

    public PushyDeviceCredentials(String token) {
        this.token = token;
    }
}
