/*
 * Callback that takes the clicked View; activities implement it and route clicks by view id.
 */
package com.ralvalor.ralvalor.wifi_connect_hub;

import android.view.View;

public interface ClickHandler {

    void onClick(View v);

}
