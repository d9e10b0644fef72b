// Stand-in for MCC's ModuleEventListener: a mode listening to its module; the stand-in host sends no module events.
package com.microchip.mplab.modules.pcg.core.events;

public interface ModuleEventListener {

    void moduleChanged(ModuleEvent event);
}
