// Stand-in for MCC's ModuleData: the registers of a module and their settings.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ModuleData {

    protected final List<Register> registers;

    public ModuleData(Register... registers) {
        this.registers = new ArrayList<>(Arrays.asList(registers));
    }

    public Iterator<Register> getRegistersIterator() {
        return registers.iterator();
    }

    public Setting getSetting(String name) {
        for (Register register : registers) {
            for (Setting setting : register.getSettings()) {
                if (setting.getName().equals(name)) {
                    return setting;
                }
            }
        }
        return null;
    }

    /** A setting's alias is its name. */
    public Setting getSettingByAlias(String alias) {
        return getSetting(alias);
    }

    public boolean containsSettingByAlias(String alias) {
        return getSettingByAlias(alias) != null;
    }
}
