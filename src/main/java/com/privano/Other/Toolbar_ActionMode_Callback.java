package com.privano.Other;

import android.content.Context;

/**
 * The list adapters keep one for the selection mode; the toolbar title itself follows the
 * OnRecyclerItemSelected events.
 */
public class Toolbar_ActionMode_Callback {

    public Toolbar_ActionMode_Callback(Context context) {
    }
}
