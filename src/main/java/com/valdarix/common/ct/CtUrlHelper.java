package com.valdarix.common.ct;

import com.valdarix.common.UserApp;

/**
 * Looks resources up by name in the app's own package, so the SDK needs no compiled R of the host;
 * -1 when there is no such resource.
 */
public class CtUrlHelper {
    public static int getIdByName(String type, String name) {
        int id = UserApp.curApp().getResources().getIdentifier(name, type, UserApp.curApp().getPackageName());
        // getIdentifier gives 0 for a missing name; callers get -1 instead.
        return id == 0 ? -1 : id;
    }
}
