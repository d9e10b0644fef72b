/*
 * Builds a description of the MSSP1 module, opens the I2C slave interrupt mode on it and shows
 * that mode's viewer in a Swing frame. main does all of its work on the event dispatch thread.
 * mssp1 supplies the registers, and open creates the mode, reloads any saved configuration, then
 * enables it. Save writes the mode's configuration back to the file it was loaded from. Generate
 * asks the PCGManager for output in the chosen folder, and closing the window calls cleanUp on the
 * mode.
 */
package ralvimex;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Setting;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Does MCC's part: builds MSSP1, opens the I2C slave interrupt mode on it, reloaded from the configuration
 * file (the first argument, default mssp1.properties) where it exists, and shows its panel with a Save button
 * and a Generate button, which writes the driver into a folder (the second argument, default generated).
 */
public class Example {

    public static void main(String[] args) {
        // Both arguments are optional, and a missing one falls back to a name relative to the
        // working directory.
        File configuration = new File(args.length > 0 ? args[0] : "mssp1.properties");
        File generated = new File(args.length > 1 ? args[1] : "generated");
        // The frame, buttons and mode are built inside invokeLater, so every Swing call runs on
        // the event thread.
        SwingUtilities.invokeLater(() -> {
            Module mssp1 = mssp1();
            Msspv5I2cslaveinterruptMode mode;
            try {
                // A missing file passes null, so open skips the reload; a read failure is rethrown
                // unchecked on the event thread, and the frame is never shown.
                mode = open(mssp1, configuration.exists() ? new ReloadModuleData(configuration) : null);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + configuration, e);
            }
            JButton save = new JButton("Save");
            save.addActionListener(e -> {
                try {
                    // This writes to the same file read at startup, so the next run reloads these
                    // values.
                    mode.getSaveConfiguration().write(configuration);
                    System.out.println("Saved " + configuration);
                } catch (IOException ex) {
                    // A failed save is only printed, and the frame stays open.
                    System.out.println("Cannot save " + configuration + ": " + ex.getMessage());
                }
            });
            JButton generate = new JButton("Generate");
            // Each item returned by generate is printed as one line.
            generate.addActionListener(e -> PCGManager.getManager().generate(generated)
                    .forEach(file -> System.out.println("Wrote " + file)));
            JPanel buttons = new JPanel();
            buttons.add(save);
            buttons.add(generate);
            JFrame frame = new JFrame(mssp1.getModuleName());
            // The viewer goes to the frame's default centre region, with the buttons below it.
            frame.add(mode.getViewer());
            frame.add(buttons, BorderLayout.SOUTH);
            // DISPOSE_ON_CLOSE closes only this frame, and windowClosing runs before that so the
            // mode can clean up.
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    mode.cleanUp();
                }
            });
            frame.pack();
            frame.setVisible(true);
        });
    }

    /** MSSP1 of a PIC16F1, with the bit values of its datasheet. */
    public static Module mssp1() {
        return new Module("MSSP1", new ModuleData(
                new Register("SSP1STAT",
                        new Setting("SMP", 7, "High Speed", 0, "Standard Speed", 1),
                        new Setting("CKE", 6, "Idle to Active", 0, "Active to Idle", 1)),
                new Register("SSP1CON1",
                        new Setting("SSPEN", 5, "enabled", 1, "disabled", 0),
                        new Setting("CKP", 4, "Idle:High, Active:Low", 1, "Idle:Low, Active:High", 0),
                        new Setting("SSPM", 0, "7 Bit", 0b0110, "10 Bit", 0b0111)),
                new Register("SSP1CON2", onOff("GCEN", 7), onOff("SEN", 0)),
                new Register("SSP1CON3", onOff("PCIE", 6), onOff("SCIE", 5),
                        new Setting("SDAHT", 3, "100ns", 0, "300ns", 1), onOff("AHEN", 1), onOff("DHEN", 0)),
                new Register("SSP1ADD", Setting.number("SSPADD", 0)),
                new Register("SSP1MSK", Setting.number("SSPMSK", 255))));
    }

    /**
     * Value 0 is labelled disabled and 1 enabled; SSPEN and CKP list their pairs in the other
     * order.
     */
    private static Setting onOff(String name, int position) {
        return new Setting(name, position, "disabled", 0, "enabled", 1);
    }

    /** Creates the mode for a module, reloads what was saved (where saved is not null) and enables it, as MCC does. */
    public static Msspv5I2cslaveinterruptMode open(Module module, ReloadModuleData saved) {
        Msspv5I2cslaveinterruptMode mode = new Msspv5I2cslaveinterruptMode(module);
        if (saved != null) {
            // The reload happens before enableMode and additionalActions.
            mode.reloadConfiguration(saved);
        }
        mode.enableMode();
        mode.additionalActions();
        return mode;
    }
}
