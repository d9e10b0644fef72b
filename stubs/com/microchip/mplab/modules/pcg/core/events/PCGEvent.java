// Stand-in for MCC's PCGEvent: a change of the host's settings; the stand-in host sends none.
package com.microchip.mplab.modules.pcg.core.events;

public class PCGEvent {
}
