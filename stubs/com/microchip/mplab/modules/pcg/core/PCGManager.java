// Stand-in for MCC's PCGManager: the host's one manager of listeners, pins, the generate list and interrupt sources,
// and MCC's Generate, which renders the modes' FreeMarker templates.
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Pin;

import freemarker.template.Configuration;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PCGManager {

    /** An interrupt of a mode: its name, what the host displays for it, and the function that serves it. */
    public record InterruptSource(ModuleMode mode, String name, String display, String function) {
    }

    private static final PCGManager MANAGER = new PCGManager();

    private final Set<Object> listeners = new LinkedHashSet<>();
    private final Map<String, Pin> heldPins = new HashMap<>();
    final Set<ModuleMode> generateList = new LinkedHashSet<>();
    final List<InterruptSource> interruptSources = new ArrayList<>();

    public static PCGManager getManager() {
        return MANAGER;
    }

    public void addPCGListener(Object listener) {
        listeners.add(listener);
    }

    public void removePCGListener(Object listener) {
        listeners.remove(listener);
    }

    public Set<Object> getPCGListeners() {
        return Collections.unmodifiableSet(listeners);
    }

    /** A pin function such as "SDA1" is available to a module unless another module holds it. */
    public boolean isPinAvailable(String function, Module module) {
        Pin held = heldPins.get(function);
        return held == null || held.getModule() == module;
    }

    public Pin requestPin(String function, Module module) {
        Pin pin = new Pin(function, module);
        heldPins.put(function, pin);
        return pin;
    }

    public void releasePin(Pin pin) {
        heldPins.remove(pin.getNameInUsingModule(), pin);
    }

    /** The pin held for a function, or null. */
    public Pin getHeldPin(String function) {
        return heldPins.get(function);
    }

    public Set<ModuleMode> getGenerateList() {
        return Collections.unmodifiableSet(generateList);
    }

    public List<InterruptSource> getInterruptSources() {
        return Collections.unmodifiableList(interruptSources);
    }

    /**
     * MCC's Generate: renders each mode on the generate list into dir as apiName.c and apiName.h; a mode that
     * fails is told so and the others go on. Returns the files written.
     */
    public List<File> generate(File dir) {
        Configuration templates = new Configuration(Configuration.VERSION_2_3_34);
        templates.setClassForTemplateLoading(PCGManager.class, "/");
        templates.setDefaultEncoding("UTF-8");
        dir.mkdirs();
        List<File> written = new ArrayList<>();
        for (ModuleMode mode : new ArrayList<>(generateList)) {
            String apiName = mode.getGeneratedAPIName();
            Map<String, Object> data = Map.of("model", mode.getDataModel(), "apiName", apiName,
                    "moduleName", mode.getModuleName());
            try {
                for (String[] file : new String[][] {{mode.getCTemplate(), ".c"}, {mode.getHTemplate(), ".h"}}) {
                    File output = new File(dir, apiName + file[1]);
                    try (Writer writer = Files.newBufferedWriter(output.toPath())) {
                        templates.getTemplate(file[0]).process(data, writer);
                    }
                    written.add(output);
                }
                mode.codeGenerationSuccessful();
            } catch (IOException | TemplateException e) {
                System.out.println(mode.getModuleName() + ": code generation failed: " + e.getMessage());
                mode.codeGenerationFailed();
            }
        }
        return written;
    }
}
