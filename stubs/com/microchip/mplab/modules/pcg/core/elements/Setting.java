// Stand-in for MCC's Setting: a named bit field of a register, holding one of its options.
// Its name is also its alias. A field has named options with their bit values, or is a plain number (a whole register).
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Setting {

    private static final int NUMBER_BITS = 8;

    private final String name;
    private final int position;
    private final Map<String, Integer> options = new LinkedHashMap<>();
    private String option;

    /** A field at bit position, given its options as name, value pairs; the first is the default. */
    public Setting(String name, int position, Object... optionValuePairs) {
        this.name = name;
        this.position = position;
        for (int i = 0; i < optionValuePairs.length; i += 2) {
            options.put((String) optionValuePairs[i], (Integer) optionValuePairs[i + 1]);
        }
        option = options.isEmpty() ? "0" : options.keySet().iterator().next();
    }

    /** A whole register holding a plain number. */
    public static Setting number(String name, int defaultValue) {
        Setting setting = new Setting(name, 0);
        setting.option = Integer.toString(defaultValue);
        return setting;
    }

    Setting copy() {
        Setting copy = new Setting(name, position);
        copy.options.putAll(options);
        copy.option = option;
        return copy;
    }

    public String getName() {
        return name;
    }

    public String getOption() {
        return option;
    }

    /** Takes only an option this setting has and otherwise leaves it as it was. */
    public void setOption(String option) {
        if (containsOption(option)) {
            this.option = option;
        }
    }

    /** For a number field: a decimal number that fits its bits. */
    public boolean containsOption(String option) {
        if (option == null || !options.isEmpty()) {
            return options.containsKey(option);
        }
        try {
            int number = Integer.parseInt(option);
            return number >= 0 && number < (1 << NUMBER_BITS);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public List<String> getOptionNames() {
        return new ArrayList<>(options.keySet());
    }

    /** The current option's bits, in place in the register. */
    public int getValue() {
        return (options.isEmpty() ? Integer.parseInt(option) : options.get(option)) << position;
    }
}
