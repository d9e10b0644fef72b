// Stand-in for MCC's Register: a named register of a module, made of settings.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.Arrays;
import java.util.List;

public class Register {

    private final String name;
    private final List<Setting> settings;

    public Register(String name, Setting... settings) {
        this.name = name;
        this.settings = Arrays.asList(settings);
    }

    public String getName() {
        return name;
    }

    public List<Setting> getSettings() {
        return settings;
    }

    /** The register's value from its settings' current options. */
    public int getValue() {
        int value = 0;
        for (Setting setting : settings) {
            value |= setting.getValue();
        }
        return value;
    }

    /** A fresh copy of this register, for one initializer. */
    public Register getRegisterInterface() {
        return new Register(name, settings.stream().map(Setting::copy).toArray(Setting[]::new));
    }
}
