// Stand-in for MCC's Initializer: a named, commented set of register copies, one configuration of a module.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.List;

public class Initializer extends ModuleData {

    private String name;
    private String comment = "";

    public Initializer(String name) {
        this.name = name;
    }

    public void add(Register register) {
        registers.add(register);
    }

    public List<Register> getRegisters() {
        return registers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /** Takes only an option the setting has and otherwise leaves it as it was. */
    public void setOption(String settingName, String option) {
        Setting setting = getSetting(settingName);
        if (setting != null) {
            setting.setOption(option);
        }
    }

    public void setOptionByAlias(String alias, String option) {
        setOption(alias, option);
    }

    public String getOptionByAlias(String alias) {
        Setting setting = getSettingByAlias(alias);
        return setting == null ? null : setting.getOption();
    }

    /** base, else base1, base2 ...: the first name that no initializer has. */
    public static String getInitializerUniqueName(String base, List<Initializer> initializers) {
        String name = base;
        for (int i = 1; inUse(name, initializers); i++) {
            name = base + i;
        }
        return name;
    }

    private static boolean inUse(String name, List<Initializer> initializers) {
        return initializers.stream().anyMatch(init -> init.getName().equals(name));
    }
}
