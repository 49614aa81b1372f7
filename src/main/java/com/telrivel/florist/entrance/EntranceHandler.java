// SKELETON issue 11
package com.telrivel.florist.entrance;

import com.telrivel.florist.base.ui.BaseActivity;

/** Acts on the entrance answer once the main screen has it. */
public class EntranceHandler {

    public static void handle(BaseActivity activity) {
    }
}
