/*
 * Stand-in for the channel SDK (see api/SDKAPI): the Application it asks the game to use.
 */
package com.kyzh.gamesdk;

import android.app.Application;

public class SDKApplication extends Application {

    public SDKApplication() {
    }

    public SDKApplication(int flags) {
    }
}
