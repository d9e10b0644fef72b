/*
 * Tests drive an MSSP1 I2C slave-interrupt mode through its Swing panel and check what reaches the
 * data model, the pins, the manager's lists, the saved configuration and the generated C files.
 * The helpers open each mode on a fresh MSSP1 module, optionally with saved data, and record it so
 * that @AfterEach can clean it up. The manager keeps pins, the generate list and interrupt sources
 * between tests, so this cleanup stops one test's pins from leaking into the next. Private
 * controls are reached by reflection. Typing is simulated by setting a field's text and then
 * posting its action event, because the listeners react only to that event.
 */
package ralvimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.modules.models.MSSPDefaultModel;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Msspv5I2cslaveinterruptModeTest {

    /**
     * getManager hands every test the same manager, so held pins, listeners and interrupt sources
     * outlive a test unless a mode's cleanUp releases them.
     */
    private final PCGManager manager = PCGManager.getManager();
    /**
     * Holds every mode opened through the helpers, in opening order, so each one is cleaned up
     * after the test.
     */
    private final List<Msspv5I2cslaveinterruptMode> opened = new ArrayList<>();

    @AfterEach
    void cleanUp() {
        // This also runs for modes that a test already cleaned up itself, such as in the reload
        // test.
        opened.forEach(Msspv5I2cslaveinterruptMode::cleanUp);
    }

    private Msspv5I2cslaveinterruptMode open() {
        return open(Example.mssp1());
    }

    private Msspv5I2cslaveinterruptMode open(Module mssp1) {
        return open(mssp1, null);
    }

    /**
     * With saved data set to null, the mode starts from defaults. With a ReloadModuleData, it
     * rebuilds the saved initializers and other settings.
     */
    private Msspv5I2cslaveinterruptMode open(Module mssp1, ReloadModuleData saved) {
        Msspv5I2cslaveinterruptMode mode = Example.open(mssp1, saved);
        opened.add(mode);
        return mode;
    }

    /** A control of the panel or its header, by its field name. */
    @SuppressWarnings("unchecked")
    static <T> T part(Object panel, String name) throws ReflectiveOperationException {
        // The loop has no exit condition. It starts at the runtime class and climbs through the
        // superclasses, so fields declared in a parent, such as the initializer header's controls,
        // are found as well. It ends only by returning a value or by throwing.
        for (Class<?> type = panel.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                // The cast is unchecked. A wrong T surfaces as a ClassCastException where the
                // caller assigns the result.
                return (T) field.get(panel);
            } catch (NoSuchFieldException e) {
                // Once Object is reached there is no superclass left to search, so a misspelt
                // field name fails the test with the original NoSuchFieldException.
                if (type == Object.class) {
                    throw e;
                }
            }
        }
    }

    static void type(Object panel, String field, String text) throws ReflectiveOperationException {
        JTextField textField = part(panel, field);
        textField.setText(text);
        // setText alone notifies no ActionListener. postActionEvent fires them as if Enter had
        // been pressed, and this is how the mode and header see the typed value.
        textField.postActionEvent();
    }

    static String text(Object panel, String field) throws ReflectiveOperationException {
        JTextField textField = part(panel, field);
        return textField.getText();
    }

    static MSSPDefaultModel model(Msspv5I2cslaveinterruptMode mode) {
        return (MSSPDefaultModel) mode.getDataModel();
    }

    static int value(Initializer init, String register) {
        // Takes the first register with that name and throws NoSuchElementException if there is
        // none. In the stub, a register's value is the OR of its settings' values.
        return init.getRegisters().stream().filter(r -> r.getName().equals(register))
                .findFirst().map(Register::getValue).orElseThrow();
    }

    @Test
    void openingHoldsThePinsAndShowsTheDefaults() throws Exception {
        Msspv5I2cslaveinterruptMode mode = open();

        // Opening with no saved data yields exactly one initializer, in 7-bit mode, with address
        // 0x08 and mask 0x7F.
        List<Initializer> initializers = mode.getDataModel().getInitializers();
        assertEquals(1, initializers.size());
        assertEquals("InitializerDefault", initializers.get(0).getName());
        assertEquals("7 Bit", initializers.get(0).getOptionByAlias("SSPM"));
        assertEquals("0x08", text(mode.getViewer(), "slaveAddressTextField"));
        assertEquals("0x7F", text(mode.getViewer(), "slaveAddressMaskTextField"));
        // Both the address and the mask labels show the 7-bit ceiling.
        assertEquals("≤ 0x7F", ((JLabel) part(mode.getViewer(), "slaveAddressMaxLabel")).getText());
        assertEquals("≤ 0x7F", ((JLabel) part(mode.getViewer(), "SlaveAddressMaskMaxjLabel1")).getText());
        for (String function : new String[] {"SDA1", "SCL1"}) {
            // Opening requests both pins for MSSP1 and configures each one as bidirectional and
            // digital, with a true starting value.
            Pin pin = manager.getHeldPin(function);
            assertEquals("MSSP1", pin.getModule().getModuleName());
            assertEquals(Pin.BIDIRECTIONAL, pin.getDirection());
            assertTrue(pin.isDigital() && pin.getStartingValue());
        }
        assertTrue(mode.getAlerts().isEmpty());
        assertTrue(manager.getGenerateList().contains(mode));
        assertTrue(manager.getInterruptSources().contains(
                new PCGManager.InterruptSource(mode, "SSPI", "Byte sent or received", "ISR")));
    }

    @Test
    void pinsHeldElsewhereAreReportedUntilAllocated() {
        // Another module takes both pin functions before the mode opens, so the mode raises one
        // alert per pin, SDA first and then SCL.
        Module other = new Module("MSSP9", null);
        Pin sdaElsewhere = manager.requestPin("SDA1", other);
        Pin sclElsewhere = manager.requestPin("SCL1", other);
        Module mssp1 = Example.mssp1();
        Msspv5I2cslaveinterruptMode mode = open(mssp1);
        assertEquals("The SDA pin is not allocated to this module", mode.getAlerts().get(0));
        assertEquals("The SCL pin is not allocated to this module", mode.getAlerts().get(1));
        // Releasing the pins does not clear the alerts. They clear only once pinAllocated reports
        // pins that were requested for this module.
        manager.releasePin(sdaElsewhere);
        manager.releasePin(sclElsewhere);

        Pin sda = manager.requestPin("SDA1", mssp1);
        Pin scl = manager.requestPin("SCL1", mssp1);
        // Besides clearing the alert, allocation names the SDA pin "SDA1" and makes the SCL pin
        // bidirectional.
        mode.pinAllocated(sda);
        mode.pinAllocated(scl);
        assertTrue(mode.getAlerts().isEmpty());
        assertEquals("SDA1", sda.getCustomName());
        assertEquals(Pin.BIDIRECTIONAL, scl.getDirection());

        // Each deallocation adds its alert back, so the count goes 0, 1, 2.
        manager.releasePin(sda);
        mode.pinDeallocated(sda);
        assertEquals(1, mode.getAlerts().size());
        manager.releasePin(scl);
        mode.pinDeallocated(scl);
        assertEquals(2, mode.getAlerts().size());
    }

    @Test
    void panelSettingsReachTheSelectedInitializer() throws Exception {
        Msspv5I2cslaveinterruptMode mode = open();
        Msspv5I2cslaveinterruptModeViewer viewer = (Msspv5I2cslaveinterruptModeViewer) mode.getViewer();
        Initializer init = mode.getDataModel().getSelectedInitializer();

        ((AbstractButton) part(viewer, "enableserialport")).doClick();
        ((AbstractButton) part(viewer, "enableSMbus")).doClick();
        ((AbstractButton) part(viewer, "enablegeneralcall")).doClick();
        ((AbstractButton) part(viewer, "clockstretchenable")).doClick();
        ((JComboBox<?>) part(viewer, "slewratecombo")).setSelectedItem("Standard Speed");
        ((JComboBox<?>) part(viewer, "SDAHoldTimeCmbBx")).setSelectedItem("300ns");

        // Each click toggles a check box away from its default, so SSPEN ends disabled and GCEN
        // and SEN end enabled. The combos set SMP and SDAHT to the chosen items.
        assertEquals("disabled", init.getOptionByAlias("SSPEN"));
        assertEquals("Active to Idle", init.getOptionByAlias("CKE"));
        assertEquals("enabled", init.getOptionByAlias("GCEN"));
        assertEquals("enabled", init.getOptionByAlias("SEN"));
        assertEquals("Standard Speed", init.getOptionByAlias("SMP"));
        assertEquals("300ns", init.getOptionByAlias("SDAHT"));
        // These values check that the options above reached the register bits. SSP1CON1 is 0x16
        // here but 0x36 in the generated default, where SSPEN is still enabled, so SSPEN accounts
        // for 0x20.
        assertEquals(0xC0, value(init, "SSP1STAT"));
        assertEquals(0x16, value(init, "SSP1CON1"));
        assertEquals(0x81, value(init, "SSP1CON2"));
        assertEquals(0x08, value(init, "SSP1CON3"));
    }

    @Test
    void serialPortModeSetsTheAddressRange() throws Exception {
        Msspv5I2cslaveinterruptMode mode = open();
        Msspv5I2cslaveinterruptModeViewer viewer = (Msspv5I2cslaveinterruptModeViewer) mode.getViewer();
        ((AbstractButton) part(viewer, "addButton")).doClick();
        JComboBox<?> serialPortMode = part(viewer, "Serialportmodecombo");

        // 10 Bit widens the address range to 0x000..0x3FF. It sets the low nibble of SSP1CON1 to
        // 7, where 7 Bit gives 6 (0x16 & 0x0F).
        serialPortMode.setSelectedItem("10 Bit");
        assertEquals("0x000 ≤", ((JLabel) part(viewer, "slaveAddressMinLabel")).getText());
        assertEquals("≤ 0x3FF", ((JLabel) part(viewer, "slaveAddressMaxLabel")).getText());
        for (Initializer init : mode.getDataModel().getInitializers()) {
            assertEquals(0x07, value(init, "SSP1CON1") & 0x0F);
        }
        type(viewer, "slaveAddressTextField", "0x3FF");
        assertEquals(0x3FF, model(mode).getSlaveAddressInt());
        // The model reports the address width as the string "false", not as a boolean.
        assertEquals("false", model(mode).getSevenBitAddress());

        // Returning to 7 Bit clamps the address 0x3FF down to 0x7F, in both the model and the text
        // field.
        serialPortMode.setSelectedItem("7 Bit");
        assertEquals(0x7F, model(mode).getSlaveAddressInt());
        assertEquals("0x7F", text(viewer, "slaveAddressTextField"));
        assertEquals("≤ 0x7F", ((JLabel) part(viewer, "slaveAddressMaxLabel")).getText());
    }

    @Test
    void addressAndMaskTakeOnlyNumbersInRange() throws Exception {
        Msspv5I2cslaveinterruptMode mode = open();
        Msspv5I2cslaveinterruptModeViewer viewer = (Msspv5I2cslaveinterruptModeViewer) mode.getViewer();
        ((AbstractButton) part(viewer, "addButton")).doClick();

        // The hex "0x12" and the decimal "18" both parse to 18, and both values land in SSP1ADD
        // and SSP1MSK of each initializer.
        type(viewer, "slaveAddressTextField", "0x12");
        type(viewer, "slaveAddressMaskTextField", "18");
        for (Initializer init : mode.getDataModel().getInitializers()) {
            assertEquals(0x12, value(init, "SSP1ADD"));
            assertEquals(0x12, value(init, "SSP1MSK"));
        }
        // 0x80 exceeds the 7-bit maximum of 0x7F, and "abc" is not a number. Both are rejected,
        // and the fields fall back to the last accepted text.
        type(viewer, "slaveAddressTextField", "0x80");
        type(viewer, "slaveAddressMaskTextField", "abc");
        assertEquals("0x12", text(viewer, "slaveAddressTextField"));
        assertEquals("0x12", text(viewer, "slaveAddressMaskTextField"));
        assertEquals(0x12, model(mode).getSlaveAddressInt());
        assertEquals(0x12, model(mode).getSlaveAddressMaskInt());
    }

    @Test
    void headerAddsRenamesSelectsAndRemovesInitializers() throws Exception {
        Msspv5I2cslaveinterruptMode mode = open();
        Msspv5I2cslaveinterruptModeViewer viewer = (Msspv5I2cslaveinterruptModeViewer) mode.getViewer();
        AbstractButton enable = part(viewer, "enableserialport");
        JComboBox<?> initializers = part(viewer, "initializerCombo");
        // The default initializer is toggled off before the add. This shows that the new
        // initializer does not copy that state: it starts with the port enabled.
        enable.doClick();

        ((AbstractButton) part(viewer, "addButton")).doClick();
        Initializer added = mode.getDataModel().getSelectedInitializer();
        assertEquals("InitializerNew", added.getName());
        assertTrue(enable.isSelected());
        // The header fires the new name and then redraws its combo, so item 1 reads "Fast" without
        // the combo firing a selection change.
        type(viewer, "nameField", "Fast");
        type(viewer, "commentField", "for the fast bus");
        assertEquals("Fast", added.getName());
        assertEquals("for the fast bus", added.getComment());
        assertEquals("Fast", initializers.getItemAt(1));

        // Selecting index 0 switches the panel to the default initializer, where the port is off.
        initializers.setSelectedIndex(0);
        assertEquals(0, mode.getDataModel().getSelectedInitializerIndex());
        assertFalse(enable.isSelected());
        assertEquals("InitializerDefault", text(viewer, "nameField"));

        ((AbstractButton) part(viewer, "removeButton")).doClick();
        assertEquals(List.of(added), mode.getDataModel().getInitializers());
        assertTrue(enable.isSelected());
        assertEquals("for the fast bus", text(viewer, "commentField"));
    }

    @Test
    void bufferSizeEventsSetTheModel() {
        Msspv5I2cslaveinterruptMode mode = open();
        // The buffer sizes arrive as strings in viewer events and are stored as given.
        mode.getViewer().fireViewerEvent("action", "readbufferchanged", "16");
        mode.getViewer().fireViewerEvent("action", "writebufferchanged", "4");
        assertEquals("16", model(mode).getReadBufferSize());
        assertEquals("4", model(mode).getWriteBufferSize());
    }

    @Test
    void cleanUpFreesThePinsAndTheInterrupts() {
        Msspv5I2cslaveinterruptMode mode = open();
        // After cleanUp, another module can take both pins and no SDA pin stays held. The mode's
        // interrupts and listener are gone and its panel is emptied.
        mode.cleanUp();
        Module other = new Module("MSSP9", null);
        assertTrue(manager.isPinAvailable("SDA1", other));
        assertTrue(manager.isPinAvailable("SCL1", other));
        assertNull(manager.getHeldPin("SDA1"));
        assertTrue(manager.getInterruptSources().stream().noneMatch(source -> source.mode() == mode));
        assertFalse(manager.getPCGListeners().contains(mode));
        assertEquals(0, mode.getViewer().getComponentCount());
    }

    @Test
    void savedConfigurationReloadsIntoANewMode(@TempDir Path dir) throws Exception {
        Msspv5I2cslaveinterruptMode mode = open();
        Msspv5I2cslaveinterruptModeViewer viewer = (Msspv5I2cslaveinterruptModeViewer) mode.getViewer();
        // The comment is typed while the default initializer is still selected, so it belongs to
        // the first initializer.
        type(viewer, "commentField", "slow and off");
        ((AbstractButton) part(viewer, "enableserialport")).doClick();
        ((JComboBox<?>) part(viewer, "slewratecombo")).setSelectedItem("Standard Speed");
        ((AbstractButton) part(viewer, "addButton")).doClick();
        type(viewer, "nameField", "Fast");
        type(viewer, "commentField", "for the fast bus");
        ((JComboBox<?>) part(viewer, "Serialportmodecombo")).setSelectedItem("10 Bit");
        type(viewer, "slaveAddressTextField", "0x155");
        type(viewer, "slaveAddressMaskTextField", "0x3F");
        viewer.fireViewerEvent("action", "readbufferchanged", "16");
        viewer.fireViewerEvent("action", "writebufferchanged", "4");
        File file = dir.resolve("mssp1.properties").toFile();
        mode.getSaveConfiguration().write(file);
        mode.cleanUp();

        // A fresh module plus the saved file must rebuild both initializers in order, along with
        // the panel, the buffer sizes and the pin holdings.
        Msspv5I2cslaveinterruptMode reloaded = open(Example.mssp1(), new ReloadModuleData(file));
        List<Initializer> initializers = reloaded.getDataModel().getInitializers();
        assertEquals(2, initializers.size());
        Initializer first = initializers.get(0);
        Initializer second = initializers.get(1);
        // The first initializer is 10 Bit even though the mode was changed while the second one
        // was selected, because the serial port mode applies to all initializers. The second one
        // keeps the default High Speed.
        assertEquals(List.of("InitializerDefault", "slow and off", "disabled", "Standard Speed", "10 Bit"),
                List.of(first.getName(), first.getComment(), first.getOptionByAlias("SSPEN"),
                        first.getOptionByAlias("SMP"), first.getOptionByAlias("SSPM")));
        assertEquals(List.of("Fast", "for the fast bus", "enabled", "High Speed", "10 Bit"),
                List.of(second.getName(), second.getComment(), second.getOptionByAlias("SSPEN"),
                        second.getOptionByAlias("SMP"), second.getOptionByAlias("SSPM")));
        Msspv5I2cslaveinterruptModeViewer shown = (Msspv5I2cslaveinterruptModeViewer) reloaded.getViewer();
        assertEquals("10 Bit", ((JComboBox<?>) part(shown, "Serialportmodecombo")).getSelectedItem());
        assertEquals("0x155", text(shown, "slaveAddressTextField"));
        assertEquals("0x3F", text(shown, "slaveAddressMaskTextField"));
        assertEquals("16", model(reloaded).getReadBufferSize());
        assertEquals("4", model(reloaded).getWriteBufferSize());
        assertEquals("MSSP1", manager.getHeldPin("SDA1").getModule().getModuleName());
        assertEquals("MSSP1", manager.getHeldPin("SCL1").getModule().getModuleName());
        // This frees the pins and interrupts before the next mode opens from the rewritten file.
        reloaded.cleanUp();

        // The rewritten file has no initializer entries and holds an unparsable address, a
        // non-numeric read buffer and an empty write buffer. Each of these falls back to its
        // default: 0x08, 8 and 8.
        Files.writeString(file.toPath(), "other.slaveAddress=0xZZ\nother.readBuffer=many\nother.writeBuffer=\n");
        Msspv5I2cslaveinterruptMode defaults = open(Example.mssp1(), new ReloadModuleData(file));
        assertEquals(0x08, model(defaults).getSlaveAddressInt());
        assertEquals("8", model(defaults).getReadBufferSize());
        assertEquals("8", model(defaults).getWriteBufferSize());
    }

    @Test
    void generateWritesTheDriverAndSettingsBringTheModeBack(@TempDir Path dir) throws Exception {
        Msspv5I2cslaveinterruptMode mode = open();
        Msspv5I2cslaveinterruptModeViewer viewer = (Msspv5I2cslaveinterruptModeViewer) mode.getViewer();
        ((AbstractButton) part(viewer, "addButton")).doClick();
        ((AbstractButton) part(viewer, "enableserialport")).doClick();
        type(viewer, "slaveAddressTextField", "0x12");

        // The manager renders each mode on its generate list into dir, writing apiName.c and
        // apiName.h.
        manager.generate(dir.toFile());
        String c = Files.readString(dir.resolve("i2c1.c"));
        String h = Files.readString(dir.resolve("i2c1.h"));
        // Each initializer becomes its own function named after it. The added one, whose port was
        // toggled off, writes 0x16 where the default writes 0x36.
        assertTrue(c.contains("void i2c1_InitializerDefault(void)\n{\n    SSP1STAT = 0x00;\n    SSP1CON1 = 0x36;"), c);
        assertTrue(c.contains("void i2c1_InitializerNew(void)\n{\n    SSP1STAT = 0x00;\n    SSP1CON1 = 0x16;"), c);
        // The model holds the address 0x12, but the generated SSP1ADD is 0x24, that is, the
        // address shifted left by one bit.
        assertTrue(c.contains("SSP1ADD = 0x24;") && c.contains("void i2c1_ISR(void)"), c);
        assertTrue(h.contains("#define I2C1_READ_BUFFER_SIZE 8") && h.contains("#define I2C1_WRITE_BUFFER_SIZE 8"), h);
        assertTrue(h.contains("void i2c1_InitializerDefault(void);") && h.contains("void i2c1_InitializerNew(void);"), h);
        // A successful generate takes the mode off the list.
        assertFalse(manager.getGenerateList().contains(mode));

        ((AbstractButton) part(viewer, "clockstretchenable")).doClick();
        assertTrue(manager.getGenerateList().contains(mode));
    }
}
