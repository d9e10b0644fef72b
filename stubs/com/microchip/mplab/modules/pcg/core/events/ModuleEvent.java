// Stand-in for MCC's ModuleEvent: a change of a module; the stand-in host sends none.
package com.microchip.mplab.modules.pcg.core.events;

public class ModuleEvent {
}
