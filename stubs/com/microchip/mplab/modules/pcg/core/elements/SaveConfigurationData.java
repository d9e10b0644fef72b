// Stand-in for MCC's SaveConfigurationData: what a mode saves with the project.
// It copies each initializer's name, comment and options when it is made, keeps the mode's other settings,
// and writes them to a properties file of the stand-in's own format.
package com.microchip.mplab.modules.pcg.core.elements;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

public class SaveConfigurationData {

    static final String INITIALIZER = "initializer.";
    static final String SETTING = ".setting.";
    static final String OTHER = "other.";

    private final Properties data = new Properties();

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

    public void write(File file) throws IOException {
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            data.store(writer, "I2C slave interrupt mode");
        }
    }
}
