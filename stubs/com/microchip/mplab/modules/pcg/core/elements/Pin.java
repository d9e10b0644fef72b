// Stand-in for MCC's Pin: a device pin that the host hands a module for one of its functions, such as "SDA1".
package com.microchip.mplab.modules.pcg.core.elements;

import com.microchip.mplab.modules.pcg.core.Module;

public class Pin {

    public static final String BIDIRECTIONAL = "bidirectional";

    private final String function;
    private final Module module;
    private String customName;
    private String direction;
    private boolean digital;
    private boolean startingValue;

    public Pin(String function, Module module) {
        this.function = function;
        this.module = module;
    }

    /** The function name the pin was requested for. */
    public String getNameInUsingModule() {
        return function;
    }

    public Module getModule() {
        return module;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public boolean isDigital() {
        return digital;
    }

    public void setDigital(boolean digital) {
        this.digital = digital;
    }

    public boolean getStartingValue() {
        return startingValue;
    }

    public void setStartingValue(boolean startingValue) {
        this.startingValue = startingValue;
    }
}
