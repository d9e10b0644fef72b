// Stand-in for MCC's ReloadModuleData: a mode's saved configuration, handed back when the project is opened again.
// It reads the file that SaveConfigurationData writes.
package com.microchip.mplab.modules.pcg.core.elements;

import static com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData.INITIALIZER;
import static com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData.OTHER;
import static com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData.SETTING;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class ReloadModuleData {

    private final Properties data = new Properties();

    public ReloadModuleData(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            data.load(reader);
        }
    }

    /** The initializers in the saved order. */
    public Iterator<ReloadedInitializer> getInitializersIterator() {
        List<ReloadedInitializer> initializers = new ArrayList<>();
        for (int i = 0; data.containsKey(INITIALIZER + i + ".name"); i++) {
            initializers.add(new ReloadedInitializer(INITIALIZER + i));
        }
        return initializers.iterator();
    }

    /** null where the key was not saved. */
    public String getOtherSettingOption(String key) {
        return data.getProperty(OTHER + key);
    }

    public class ReloadedInitializer {

        private final String prefix;

        ReloadedInitializer(String prefix) {
            this.prefix = prefix;
        }

        public String getName() {
            return data.getProperty(prefix + ".name");
        }

        public String getComment() {
            return data.getProperty(prefix + ".comment");
        }

        /** The names of the saved settings. */
        public Iterator<String> getSettings() {
            return data.stringPropertyNames().stream()
                    .filter(key -> key.startsWith(prefix + SETTING))
                    .map(key -> key.substring((prefix + SETTING).length()))
                    .iterator();
        }

        public String getOption(String settingName) {
            return data.getProperty(prefix + SETTING + settingName);
        }
    }
}
