// Stand-in for MCC's ModuleConfigurationModel: a mode's initializers and the one selected.
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;

import java.util.ArrayList;
import java.util.List;

public abstract class ModuleConfigurationModel {

    protected final String name;
    private final List<Initializer> initializers = new ArrayList<>();
    private int selected;

    protected ModuleConfigurationModel(String name) {
        this.name = name;
    }

    public void addInitializer(Initializer initializer) {
        initializers.add(initializer);
    }

    public List<Initializer> getInitializers() {
        return initializers;
    }

    public void setSelectedInitializer(int index) {
        selected = index;
    }

    public Initializer getSelectedInitializer() {
        return initializers.get(selected);
    }

    public int getSelectedInitializerIndex() {
        return selected;
    }

    /** Keeps the last initializer; the selection moves to a neighbour. */
    public void removeSelectedInitializer() {
        if (initializers.size() > 1) {
            initializers.remove(selected);
            selected = Math.min(selected, initializers.size() - 1);
        }
    }

    public void setSelectedInitializerName(String name) {
        getSelectedInitializer().setName(name);
    }

    public void setSelectedInitializerComment(String comment) {
        getSelectedInitializer().setComment(comment);
    }

    public void updateSelectedInitializerByAlias(String alias, String option) {
        getSelectedInitializer().setOptionByAlias(alias, option);
    }

    /** Forgets the initializers when the mode is removed. */
    public void cleanUp() {
        initializers.clear();
        selected = 0;
    }
}
