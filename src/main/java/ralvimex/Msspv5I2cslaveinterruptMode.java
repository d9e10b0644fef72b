/*
 * Configures one I2C slave peripheral in interrupt mode for a code generator. It keeps a list of
 * register initializers in an MSSPDefaultModel, a viewer that edits them, and the SDA and SCL pins
 * it claims from PCGManager. enableMode builds the viewer, requests the pins and clamps the slave
 * address and mask to the current 7- or 10-bit mode. Viewer events pass through viewerChanged into
 * viewerAction or viewerSetting, which update the model and send formatted values back to the
 * viewer. getSaveConfiguration writes the initializers plus mode, address, mask and buffer sizes,
 * and reloadConfiguration reads the same keys back.
 */
package ralvimex;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.ModuleMode;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.elements.Setting;
import com.microchip.mplab.modules.pcg.core.events.ModuleEvent;
import com.microchip.mplab.modules.pcg.core.events.ModuleEventListener;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;
import com.microchip.mplab.modules.pcg.modules.models.MSSPDefaultModel;

import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own listener for viewer and framework events. moduleChanged, pcgSettingChanged and
 * codeGenerationFailed do nothing, so only viewerChanged drives state changes.
 */
public class Msspv5I2cslaveinterruptMode extends ModuleMode implements ViewerEventListener, ModuleEventListener {

    private Msspv5I2cslaveinterruptModeViewer viewer;
    private MSSPDefaultModel model;
    /**
     * Set by codeGenerationSuccessful and cleared by the next viewer edit, so a module that has
     * already been generated is queued again once it changes.
     */
    private boolean codeGenerated;
    
    public static final String SLEW_RATE_CONTROL = "SMP";
    public static final String OPTION_SLEW_RATE_CONTROL_DISABLE = "endsample_disable";
    public static final String OPTION_SLEW_RATE_CONTROL_ENABLE = "midsample_enable";
    public static final String SDA_HOLD_TIME = "SDAHT";
    public static final String CLOCK_ENABLE_I2C_SMBUSINPUT = "CKE";
    public static final String OPTION_CLOCK_ENABLE_I2C_SMBUSINPUT_DISABLE = "Idle to Active";
    public static final String OPTION_CLOCK_ENABLE_I2C_SMBUSINPUT_ENABLE = "Active to Idle";
    public static final String SERIAL_PORT = "SSPEN";
    public static final String CLOCK_POLARITY = "CKP";
    public static final String OPTION_CLK_POL_HOLD = "Idle:Low, Active:High";
    public static final String OPTION_CLK_POL_ENABLE = "Idle:High, Active:Low";
    public static final String ADRESS_HOLD = "AHEN";
    public static final String DATA_HOLD = "DHEN";
    public static final String GENERAL_CALL_ADDRESS = "GCEN";
    public static final String CLOCK_STRETCH_START_CONDITION = "SEN";
    public static final String SERIAL_PORT_MODE = "SSPM";
    public static final String START_CONDITION_INT = "SCIE";
    public static final String STOP_CONDITION_INT = "PCIE";
    /**
     * Inclusive address ranges shown to the user: 0 to 127 for 7-bit addresses and 0 to 1023 for
     * 10-bit ones. The 10-bit mask stops at 0xFF because the mask is written to the initializers
     * as one byte.
     */
    public static final int I2C_7BIT_MIN_SLAVE_ADDRESS = 0x00;
    public static final int I2C_7BIT_MAX_SLAVE_ADDRESS = 0x7F;
    public static final int I2C_10BIT_MIN_SLAVE_ADDRESS = 0x00;
    public static final int I2C_10BIT_MAX_SLAVE_ADDRESS = 0x3FF;
    public static final int I2C_7BIT_MIN_SLAVE_ADDRESS_MASK = 0x00;
    public static final int I2C_7BIT_MAX_SLAVE_ADDRESS_MASK = 0x7F;
    public static final int I2C_10BIT_MIN_SLAVE_ADDRESS_MASK = 0x00;
    public static final int I2C_10BIT_MAX_SLAVE_ADDRESS_MASK = 0xFF;
    

    /**
     * The SDA and SCL alerts use separate ids, so pinAllocated can clear one without touching the
     * other.
     */
    private static final int ALERT_ID_NO_SDA_PIN = 0;
    private static final String ALERT_MESSAGE_NO_SDA_PIN = "The SDA pin is not allocated to this module";
    private static final int ALERT_ID_NO_SCL_PIN = 1;
    private static final String ALERT_MESSAGE_NO_SCL_PIN = "The SCL pin is not allocated to this module";
    
    public static final String OPTION_SERIAL_PORT_MODE_10BIT_INT = "I2CSlave_10bitint";

    private Pin sdaPin;
    private Pin sclPin;
    public static final String READ_BUFFER = "readBuffer";
    public static final String WRITE_BUFFER = "writeBuffer";
    public static final String READ_BUFFER_CHANGED = "readbufferchanged";
    public static final String WRITE_BUFFER_CHANGED = "writebufferchanged";
    public static final String SLAVE_ADDRESS_SETTING = "SSPADD";
    public static final String SLAVE_ADDRESS_MASK_SETTING = "SSPMSK";
    public static final String SLAVE_ADDRESS = "slaveAddress";
    public static final String SLAVE_ADDRESS_MASK = "slaveAddressMask";
    public static final String CLOCK_CHANGED = "clockChanged";
    private static final String INTERRUPT_NAME = "SSPI";
    private static final String INTERRUPT_FUNCTION_NAME = "ISR";
    private static final String INTERRUPT_DISPLAY = "Byte sent or received";
    public static final String DEFAULT_BUFFER_SIZE = "8";
    /**
     * Holds the printf patterns for the address and the mask. They stay empty until enableMode
     * sets them, and checkSlaveAdd rewrites format whenever the mode changes.
     */
    private String format = "";
    private String formatmask = "";
    /**
     * Filled once in the constructor from the register data. The optional SDAHT, AHEN and DHEN
     * fields are read only when the device's registers define them, otherwise they are passed as
     * null.
     */
    boolean containsSDAHT = false;
    boolean containsAHEN = false;
    boolean containsDHEN = false;
    boolean containsSCIE = false;
    boolean containsPCIE = false;
    /**
     * The selected serial-port mode string. Any mode containing "7" is treated as 7-bit
     * addressing, and every other mode as 10-bit, for example I2CSlave_10bitint.
     */
    private String mode = "7 Bit";

    public Msspv5I2cslaveinterruptMode(Module moduleBase) {
        super(moduleBase, "Configuration of I2C slave interrupt mode");
        // The second argument is the module name with its letters removed, for example MSSP1 gives
        // 1.
        model = new MSSPDefaultModel("I2C Slave Interrupt",
                moduleBase.getModuleName().replaceAll("[aA-zZ]", ""));
        containsSDAHT = super.getModuleData().containsSettingByAlias(SDA_HOLD_TIME);
        containsAHEN = super.getModuleData().containsSettingByAlias(ADRESS_HOLD);
        containsDHEN = super.getModuleData().containsSettingByAlias(DATA_HOLD);
    }

    /**
     * Matches the pin's name in this module against SCL and SDA plus the instance number. A match
     * clears the matching alert and configures the pin. The method returns null in every case.
     */
    public String pinAllocated(Pin pin) {
        String sclPinName = "SCL" + model.getInstanceNumber();
        if (pin.getNameInUsingModule().contains(sclPinName)) {
            removeAlert(ALERT_ID_NO_SCL_PIN);
            setSCLPin(pin, sclPinName);
            return null;
        }
        String sdaPinName = "SDA" + model.getInstanceNumber();
        if (pin.getNameInUsingModule().contains(sdaPinName)){
            removeAlert(ALERT_ID_NO_SDA_PIN);
            setSDAPin(pin, sdaPinName);
        }
        
        return null;
    }

    public void pinDeallocated(Pin pin) {
        // Forgets the lost pin and raises its alert. The null reference lets the next enableMode
        // or reloadConfiguration request the pin again.
        if (pin.equals(sdaPin)) {
            reportAlert(ALERT_ID_NO_SDA_PIN, ALERT_MESSAGE_NO_SDA_PIN);
            sdaPin = null;
        } else if (pin.equals(sclPin)) {
            reportAlert(ALERT_ID_NO_SCL_PIN, ALERT_MESSAGE_NO_SCL_PIN);
            sclPin = null;
        }
    }

    /**
     * Builds an initializer that covers every register of the module and stamps it with the
     * current mode. It is appended to the model and becomes the selected one, so the caller can
     * fill it in directly.
     */
    private Initializer addNewInitializer(String name) {
        Initializer init = new Initializer(name);
        ModuleData moduleData = super.getModuleData();
        Iterator<Register> registersIterator = moduleData.getRegistersIterator();
        while (registersIterator.hasNext()) {
            init.add(registersIterator.next().getRegisterInterface());
        }
        init.setOptionByAlias(SERIAL_PORT_MODE, mode);
        model.addInitializer(init);
        // The new initializer is last, so its index is size minus one. For example, with two
        // initializers already present, the third is selected at index 2.
        model.setSelectedInitializer(model.getInitializers().size() - 1);
        return init;
    }

    /**
     * Reads the selected initializer's options and pushes them to the viewer in a single call. The
     * viewer must exist already, so this runs only after enableMode has built it.
     */
    private void displayCurrentInitializerSettings() {
        int selectedInitializerIndex = model.getSelectedInitializerIndex();
        Initializer init = model.getSelectedInitializer();
        String SDAHoldTime = null, dataHold = null, addressHold = null;
        if (containsSDAHT) {
            SDAHoldTime = init.getOptionByAlias(SDA_HOLD_TIME);
        }
        if (containsDHEN) {
            dataHold = init.getOptionByAlias(DATA_HOLD);
        }
        if (containsAHEN) {
            addressHold = init.getOptionByAlias(ADRESS_HOLD);
        }
        viewer.displayCurrentInitializerSettings(selectedInitializerIndex,
                init.getOptionByAlias(SLEW_RATE_CONTROL), SDAHoldTime,
                init.getOptionByAlias(CLOCK_ENABLE_I2C_SMBUSINPUT),
                init.getOptionByAlias(SERIAL_PORT), init.getOptionByAlias(CLOCK_POLARITY),
                addressHold, dataHold, init.getOptionByAlias(GENERAL_CALL_ADDRESS),
                init.getOptionByAlias(CLOCK_STRETCH_START_CONDITION),
                init.getOptionByAlias(SLAVE_ADDRESS_MASK_SETTING));
    }

    public ModeContainer getViewer() {
        return viewer;
    }

    public void enableMode() {
        // Guarantees at least one initializer, because later steps select index 0 and read from
        // it.
        if (model.getInitializers().isEmpty()) {
            addNewInitializer("InitializerDefault");
        }
        // A provisional pattern based on the model's stored width. checkSlaveAdd recomputes it
        // from mode before any address is shown.
        format = "0x%0" + ("true".equals(model.getSevenBitAddress()) ? 2 : 3) + "X";
        formatmask = "0x%02X";
        ModuleData data = getModuleData();
        Setting SDAHoldTime = null;
        if (containsSDAHT) {
            SDAHoldTime = data.getSetting(SDA_HOLD_TIME);
        }
        // The SDA hold-time setting is passed only when the device has it. The viewer must exist
        // before checkSlaveAdd and checkSlaveAddMask run, because both call into it.
        viewer = new Msspv5I2cslaveinterruptModeViewer(model.getInitializers(),  SDAHoldTime);
        viewer.setName(getModuleName());
        viewer.addViewerListener(this);
        PCGManager.getManager().addPCGListener(this);
        
        viewer.disableDataHold(false);
        viewer.disableAddressHold(false);
        // Claims each pin only if it is not already held and the manager reports it as free.
        // Otherwise the alert stays up until pinAllocated clears it.
        if (sdaPin == null) {
            String sdaPinName = "SDA" + model.getInstanceNumber();
            if (PCGManager.getManager().isPinAvailable(sdaPinName, moduleBase)) {
                Pin pin = PCGManager.getManager().requestPin(sdaPinName, moduleBase);
                setSDAPin(pin, sdaPinName);
            } else {
                reportAlert(ALERT_ID_NO_SDA_PIN, ALERT_MESSAGE_NO_SDA_PIN);
            }
        }
        if (sclPin == null) {
            String sclPinName = "SCL" + model.getInstanceNumber();
            if (PCGManager.getManager().isPinAvailable(sclPinName, moduleBase)) {
                Pin pin = PCGManager.getManager().requestPin(sclPinName, moduleBase);
                setSCLPin(pin, sclPinName);
            } else {
                reportAlert(ALERT_ID_NO_SCL_PIN, ALERT_MESSAGE_NO_SCL_PIN);
            }
        }
        // Clamps the address and mask to the current mode, syncs mode and address into every
        // initializer, and sets the viewer's ranges. The address and mask are then displayed
        // again.
        checkSlaveAdd();
        checkSlaveAddMask();
        viewer.setSlaveAddress(String.format(format, model.getSlaveAddressInt()));
        viewer.setSlaveAddressMask(String.format(formatmask, model.getSlaveAddressMaskInt()));
        // Reset to the first initializer so that the viewer opens on a known entry.
        model.setSelectedInitializer(0);
        displayCurrentInitializerSettings();
    }
    
    /**
     * Registers the listener, queues the module for code generation, and declares the SSPI
     * interrupt source with handler name ISR for the generated code.
     */
    public void additionalActions() {
        PCGManager.getManager().addPCGListener(this);
        addToGenerateList();
        addToIntSrcList(INTERRUPT_NAME, INTERRUPT_DISPLAY, INTERRUPT_FUNCTION_NAME);
        needsFocus();
    }

    /**
     * Releases everything enableMode acquired: the viewer, the model state, both pins, the
     * interrupt sources and the listener. Each pin is released only if held and then cleared, so a
     * second call releases nothing twice.
     */
    public void cleanUp() {
        if (viewer != null) {
            viewer.cleanUp();
        }
        if (model != null) {
            model.cleanUp();
        }
        PCGManager manager = PCGManager.getManager();
        if (sdaPin != null) {
            manager.releasePin(sdaPin);
            sdaPin = null;
        }
        if (sclPin != null) {
            manager.releasePin(sclPin);
            sclPin = null;
        }

        removeAllInterrupts();
        manager.removePCGListener(this);
    }

    /**
     * Stores the values under the keys that reloadConfiguration reads back. The address and mask
     * are saved as hex text, for example 0x2A.
     */
    public SaveConfigurationData getSaveConfiguration() {
        SaveConfigurationData retVal = new SaveConfigurationData(model.getInitializers());
        retVal.addSetting(SERIAL_PORT_MODE, mode);
        // In 10-bit mode, address 42 is saved as 0x02A, because the pattern is 0x%03X.
        retVal.addSetting(SLAVE_ADDRESS, String.format(format, model.getSlaveAddressInt()));
        retVal.addSetting(SLAVE_ADDRESS_MASK, String.format(formatmask, model.getSlaveAddressMaskInt()));
        retVal.addSetting(WRITE_BUFFER, model.getWriteBufferSize());
        retVal.addSetting(READ_BUFFER, model.getReadBufferSize());
        return retVal;
    }

    public String getConfigurationDescription() {
        return getModeName();
    }

    /**
     * Removing the module from the generate list and setting the flag together ensure that only
     * the next edit re-queues generation.
     */
    public void codeGenerationSuccessful() {
        removeFromGenerateList();
        codeGenerated = true;
    }

    public void codeGenerationFailed() {
    }

    public ModuleConfigurationModel getDataModel() {
        return this.model;
    }

    /**
     * Rebuilds each saved initializer through addNewInitializer, then overwrites its options with
     * the saved values. After that it restores the mask, address, mode and buffer sizes, and
     * claims the pins just as enableMode does. The method always returns null.
     */
    public String reloadConfiguration(ReloadModuleData data) {
        Iterator<ReloadModuleData.ReloadedInitializer> initializers = data.getInitializersIterator();
        ModuleData moduleData = super.getModuleData();
        while (initializers.hasNext()) {
            ReloadModuleData.ReloadedInitializer next = initializers.next();
            Initializer init = addNewInitializer(next.getName());
            init.setComment(next.getComment());
            Iterator<String> settings = next.getSettings();
            while (settings.hasNext()) {
                String settingName = settings.next();
                init.setOption(settingName, next.getOption(settingName));
            }
        }
        // Text that contains 0x is parsed as hex after the prefix is removed, so 0x2A gives 42.
        // Other text is read as decimal, and a value that fails to parse leaves the model
        // unchanged.
        String option = data.getOtherSettingOption(SLAVE_ADDRESS_MASK);
        if (option != null) {
            try {
                if (option.contains("0x")) { 
                    model.setSlaveAddressMask(Integer.parseInt(option.replaceAll("0x", ""), 16)); 
                } else {
                    model.setSlaveAddressMask(Integer.parseInt(option));
                }
            } catch (NumberFormatException ex) {
            }
        }
        String otherSettingOption = data.getOtherSettingOption(SLAVE_ADDRESS);
        if (otherSettingOption != null) {
            try {
                if (otherSettingOption.contains("0x")) { 
                    model.setSlaveAddress(Integer.parseInt(otherSettingOption.replaceAll("0x", ""), 16)); 
                } else {
                    model.setSlaveAddress(Integer.parseInt(otherSettingOption));
                }
            } catch (NumberFormatException ex) {
            }
        }
        // The saved mode is accepted only if the serial-port-mode setting lists it as an option.
        // Otherwise the current mode, by default 7 Bit, is kept.
        otherSettingOption = data.getOtherSettingOption(SERIAL_PORT_MODE);
        Setting setting = moduleData.getSettingByAlias(SERIAL_PORT_MODE);
        if (setting.containsOption(otherSettingOption)) {
            mode = otherSettingOption;
        }
        
        // The model parses the buffer sizes itself. Bad text is ignored, which keeps the model's
        // current size.
        otherSettingOption = data.getOtherSettingOption(WRITE_BUFFER);
        try {
            model.setWriteBufferSize(otherSettingOption);
        } catch (NumberFormatException e) {
        }
        otherSettingOption = data.getOtherSettingOption(READ_BUFFER);
        try {
            model.setReadBufferSize(otherSettingOption);
        } catch (NumberFormatException e) {
        }
        if (sdaPin == null) {
            String sdaPinName = "SDA" + model.getInstanceNumber();
            if (PCGManager.getManager().isPinAvailable(sdaPinName, moduleBase)) {
                Pin pin = PCGManager.getManager().requestPin(sdaPinName, moduleBase);
                setSDAPin(pin, sdaPinName);
            } else {
                reportAlert(ALERT_ID_NO_SDA_PIN, ALERT_MESSAGE_NO_SDA_PIN);
            }
        }
        if (sclPin == null) {
            String sclPinName = "SCL" + model.getInstanceNumber();
            if (PCGManager.getManager().isPinAvailable(sclPinName, moduleBase)) {
                Pin pin = PCGManager.getManager().requestPin(sclPinName, moduleBase);
                setSCLPin(pin, sclPinName);
            } else {
                reportAlert(ALERT_ID_NO_SCL_PIN, ALERT_MESSAGE_NO_SCL_PIN);
            }
        }
        return null;
    }

    public String getCTemplate() {
        return "/ralvimex/templates/template_c.c";
    }

    public String getHTemplate() {
        return "/ralvimex/templates/template_h.h";
    }

    public String getGeneratedAPIName() {
        return "i2c" + model.getInstanceNumber();
    }

    public void pcgSettingChanged(PCGEvent evt) {
    }

    /**
     * Events of type action go to viewerAction and events of type setting go to viewerSetting. Any
     * other type is only considered for re-queueing generation.
     */
    public void viewerChanged(ViewerEvent ve) {
        String property = ve.getProperty();
        String type = ve.getType();

        if (type.equals("action")) {
            viewerAction(ve);
        } else if (type.equals("setting")) {
            viewerSetting(ve);
        }

        // Selecting a different initializer changes no output, so it does not mark the generated
        // code as stale.
        if (codeGenerated && !property.equals("initializerChanged")) {
            codeGenerated = false;
            addToGenerateList();
        }
    }

    /**
     * Initializer list operations always redisplay the current selection afterwards. Address, mask
     * and buffer changes update the model directly.
     */
    private void viewerAction(ViewerEvent ve) {
        String property = ve.getProperty();
        Object value = ve.getValue();
        if (property.equals("addInitializer")) {
            addNewInitializer(Initializer.getInitializerUniqueName("InitializerNew", model.getInitializers()));
            displayCurrentInitializerSettings();
        } else if (property.equals("removeInit")) {
            model.removeSelectedInitializer();
            displayCurrentInitializerSettings();
        } else if (property.equals("initializerChanged")) {
            // The viewer sends the new index boxed as an Integer.
            int selectedInitializerIndex = (Integer) ve.getValue();
            model.setSelectedInitializer(selectedInitializerIndex);
            displayCurrentInitializerSettings();
        } else if (property.equals("initializerNameChanged")) {
            model.setSelectedInitializerName(ve.getValue().toString());
        } else if (property.equals("initializerComment")) {
            model.setSelectedInitializerComment(ve.getValue().toString());
        }
        else if(property.equals(SLAVE_ADDRESS_SETTING))
        {
            // The address is applied to all initializers, not only the selected one, and only its
            // low byte is written. Address 0x1A5 stores the string 165 (0xA5), while the model
            // keeps the full 0x1A5.
            model.setSlaveAddress((Integer) value);
            updateInitializers(SLAVE_ADDRESS_SETTING, Integer.toString(model.getSlaveAddressInt() & 0xff));
            viewer.setSlaveAddress(String.format(format, model.getSlaveAddressInt()));
        }
        else if(property.equals(SLAVE_ADDRESS_MASK_SETTING))
        {
            // As with the address, only the mask's low byte reaches the initializers, as a decimal
            // string.
            model.setSlaveAddressMask((Integer) value);
            updateInitializers(SLAVE_ADDRESS_MASK_SETTING, Integer.toString(model.getSlaveAddressMaskInt() & 0xff));
            viewer.setSlaveAddressMask(String.format(formatmask, model.getSlaveAddressMaskInt()));
        
        }
        else if(property.equals(READ_BUFFER_CHANGED))
        {
            model.setReadBufferSize(value.toString());
        }
        else if(property.equals(WRITE_BUFFER_CHANGED))
        {
            model.setWriteBufferSize(value.toString());
        }
    }
    
    /**
     * Writes one option alias to every initializer, so settings shared by the whole module stay
     * the same across them.
     */
    private void updateInitializers(String settingAlias, String value)
    {
        List<Initializer> initializers = model.getInitializers();
        for(Initializer init : initializers)
        {
            init.setOptionByAlias(settingAlias, value);
        }
    }
    
    /**
     * Brings the address in line with the current mode. In 7-bit mode, an address above 127 or
     * below zero is masked with 0x7F, so 0x1A5 becomes 0x25. The initializers then receive the low
     * byte.
     */
    private void checkSlaveAdd(){
       boolean sevenBit = mode.contains("7");
        if(sevenBit && (model.getSlaveAddressInt() > I2C_7BIT_MAX_SLAVE_ADDRESS | model.getSlaveAddressInt() < 0 ))
        {
            model.setSlaveAddress(model.getSlaveAddressInt() & I2C_7BIT_MAX_SLAVE_ADDRESS);
            updateInitializers(SLAVE_ADDRESS_SETTING, Integer.toString(model.getSlaveAddressInt() & 0xff));
        }
       // Chooses two hex digits for 7-bit addresses and three for 10-bit ones, so address 37 is
       // shown as 0x25 or 0x025. The same pattern formats the min and max labels.
       format = "0x%0" + (sevenBit ? 2 : 3) + "X";
       model.setSevenBitAddress(sevenBit);
       viewer.setMinMaxAdd(String.format(format, sevenBit ? I2C_7BIT_MIN_SLAVE_ADDRESS : I2C_10BIT_MIN_SLAVE_ADDRESS), 
               String.format(format, sevenBit ? I2C_7BIT_MAX_SLAVE_ADDRESS : I2C_10BIT_MAX_SLAVE_ADDRESS));
       viewer.setSlaveAddress(String.format(format, model.getSlaveAddressInt()));
       viewer.setSerialPortMode(mode);
       // The mode is written to every initializer so that all of them agree on SSPM.
       updateInitializers(SERIAL_PORT_MODE, mode);
    }
    
    /**
     * In 7-bit mode, a mask above 127 is cut to 7 bits, so 0xC3 becomes 0x43. The mask always
     * prints as two hex digits, and its maximum is 0x7F in 7-bit mode or 0xFF in 10-bit mode.
     */
    private void checkSlaveAddMask(){
       boolean sevenBit = mode.contains("7");
       if(sevenBit && model.getSlaveAddressMaskInt() > I2C_7BIT_MAX_SLAVE_ADDRESS)
        {
            model.setSlaveAddressMask(model.getSlaveAddressMaskInt() & I2C_7BIT_MAX_SLAVE_ADDRESS_MASK);
            updateInitializers(SLAVE_ADDRESS_MASK_SETTING, Integer.toString(model.getSlaveAddressMaskInt() & 0xff));
        }
       formatmask = "0x%02X";
       viewer.setMinMaxAddMask(String.format(formatmask, sevenBit ? I2C_7BIT_MIN_SLAVE_ADDRESS_MASK : I2C_10BIT_MIN_SLAVE_ADDRESS_MASK), 
               String.format(formatmask, sevenBit ? I2C_7BIT_MAX_SLAVE_ADDRESS_MASK : I2C_10BIT_MAX_SLAVE_ADDRESS_MASK));
       viewer.setSlaveAddressMask(String.format(formatmask, model.getSlaveAddressMaskInt()));
    }

    /**
     * A mode change updates mode and revalidates the address and mask, then returns so that SSPM
     * is not also written through the selected-initializer path. Every other setting changes only
     * the selected initializer.
     */
    private void viewerSetting(ViewerEvent ve) {
        String property = ve.getProperty();
        Object option = ve.getValue();
        
        if(property.equals(SERIAL_PORT_MODE))
        {
            mode = option.toString();
            checkSlaveAdd();
            checkSlaveAddMask();
            return;
        }
        
        model.updateSelectedInitializerByAlias(property, option.toString());
    }

    public void moduleChanged(ModuleEvent me) {
    }

    /**
     * Both pin setters store the pin, rename it to the generated name such as SDA1, and make it a
     * bidirectional digital pin with a starting value of true.
     */
    private void setSDAPin(Pin pin, String sdaPinName) {
        sdaPin = pin;
        sdaPin.setCustomName(sdaPinName);
        sdaPin.setDirection(Pin.BIDIRECTIONAL);
        sdaPin.setDigital(true);
        sdaPin.setStartingValue(true);
    }

    private void setSCLPin(Pin pin, String sclPinName) {
        sclPin = pin;
        sclPin.setCustomName(sclPinName);
        sclPin.setDirection(Pin.BIDIRECTIONAL);
        sclPin.setDigital(true);
        sclPin.setStartingValue(true);
    }
}
