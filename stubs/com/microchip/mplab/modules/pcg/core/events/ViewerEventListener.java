// Stand-in for MCC's ViewerEventListener: a mode listening to its panel.
package com.microchip.mplab.modules.pcg.core.events;

public interface ViewerEventListener {

    void viewerChanged(ViewerEvent event);
}
