// Stand-in for MCC's SaveConfigurationData: what a mode saves with the project.
// It copies each initializer's name, comment and options when it is made, and keeps the mode's other settings.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.List;
import java.util.Properties;

public class SaveConfigurationData {

    static final String INITIALIZER = "initializer.";
    static final String SETTING = ".setting.";
    static final String OTHER = "other.";

    final Properties data = new Properties();

    public SaveConfigurationData(List<Initializer> initializers) {
        for (int i = 0; i < initializers.size(); i++) {
            Initializer init = initializers.get(i);
            data.setProperty(INITIALIZER + i + ".name", init.getName());
            data.setProperty(INITIALIZER + i + ".comment", init.getComment());
            for (Register register : init.getRegisters()) {
                for (Setting setting : register.getSettings()) {
                    data.setProperty(INITIALIZER + i + SETTING + setting.getName(), setting.getOption());
                }
            }
        }
    }

    public void addSetting(String key, String value) {
        data.setProperty(OTHER + key, value);
    }
}
